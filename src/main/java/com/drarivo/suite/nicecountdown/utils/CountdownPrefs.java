/*
 * Keeps key/value settings in the app's own "countdown.prefs" SharedPreferences file through one
 * instance per process, created lazily on the first getInstance call. Each put method opens an
 * editor, writes one key and commits before returning. Each get method returns the stored value,
 * or the supplied default when the key is absent.
 */
package com.drarivo.suite.nicecountdown.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class CountdownPrefs {

    /**
     * Built once from the first caller's context; contexts passed on later calls are ignored.
     */
    private static CountdownPrefs instance = null;
    private SharedPreferences prefs = null;
    private final String prefsName = "countdown.prefs";

    protected CountdownPrefs(Context context) {
        try {
            // Looks up the app's own package, so the file is the normal private prefs file. If the
            // lookup fails, only the stack trace is printed and prefs stays null.
            prefs = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static CountdownPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new CountdownPrefs(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk when the method returns; its
        // boolean result is dropped.
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The Boolean default is unboxed for the call, so passing null throws NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

}
