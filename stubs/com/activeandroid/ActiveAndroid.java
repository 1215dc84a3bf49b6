package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the ActiveAndroid ORM (not served to this build): a small working ORM on the
 * platform's SQLite. initialize opens the app's database; each model's table is made from its
 * {@link com.activeandroid.annotation.Column} fields the first time the model is used.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        dispose();
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
        TableInfo.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }
}
