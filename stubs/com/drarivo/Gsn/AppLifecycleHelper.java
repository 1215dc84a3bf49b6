package com.drarivo.Gsn;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the vendor SDK hooked into start-up and Back (not part of this source): it keeps
 * the context it is given, and Back finishes the screen as Android would.
 */
public class AppLifecycleHelper {

    private static Context context;

    public static void setContext(Context base) {
        context = base;
    }

    public static void onBackPressed(Activity activity) {
        activity.finish();
    }
}
