/*
 * Reads and writes the on/off switch for notifications in CountdownPrefs under
 * "DAYS_NOTIFICATION".
 */
package com.drarivo.suite.nicecountdown.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class NotificationPrefs {

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to true until a value has been stored.
        return CountdownPrefs.getInstance(context).getBoolean("DAYS_NOTIFICATION", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        // The analytics event is sent before the new value is saved.
        MobclickAgent.onEvent(context, "NotificationOnOff", enabled ? "on" : "off");
        CountdownPrefs.getInstance(context).putBoolean("DAYS_NOTIFICATION", enabled);
    }
}
