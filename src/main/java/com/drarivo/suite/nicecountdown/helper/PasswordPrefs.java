/*
 * Keeps the app password string under the APP_PWD key in CountdownPrefs; an empty string means no
 * password is set.
 */
package com.drarivo.suite.nicecountdown.helper;

import android.content.Context;

import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;

public class PasswordPrefs {

    public static boolean isPasswordSet(Context context) {
        CountdownPrefs prefs = CountdownPrefs.getInstance(context);
        return !prefs.getString("APP_PWD", "").isEmpty();
    }

    public static String getPassword(Context context) {
        CountdownPrefs prefs = CountdownPrefs.getInstance(context);
        return prefs.getString("APP_PWD", "");
    }

    /**
     * Storing an empty string turns the lock off, because isPasswordSet only checks for a
     * non-empty value.
     */
    public static void setPassword(Context context, String value) {
        CountdownPrefs prefs = CountdownPrefs.getInstance(context);
        prefs.putString("APP_PWD", value);
    }
}
