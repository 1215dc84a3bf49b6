/*
 * Static wrappers over android.util.Log: log writes at info level, debug at debug level and error
 * at error level, under the "AppLogger" tag unless a tag is passed.
 */
package com.garvinex.suite.utils.log;

import android.util.Log;

/**
 * Static logging over android.util.Log. A null message is logged as "null".
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
