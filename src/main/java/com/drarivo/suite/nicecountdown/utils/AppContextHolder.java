package com.drarivo.suite.nicecountdown.utils;

import android.content.Context;

/**
 * Keeps the application context for the process; the service sets it once when it starts.
 */
public class AppContextHolder {

    private static Context appContext;

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
