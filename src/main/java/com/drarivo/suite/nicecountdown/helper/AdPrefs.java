/*
 * Stores ad and download settings as separate keys in the shared CountdownPrefs store, with one
 * static setter and one getter per key. Each call fetches the store through
 * CountdownPrefs.getInstance with the given context, so this class keeps no state of its own.
 * String getters return an empty string when a key was never written, and isAdGdtSplash returns
 * false, so callers cannot tell an unset value from a stored empty one.
 */
package com.drarivo.suite.nicecountdown.helper;

import android.content.Context;

import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;

public class AdPrefs {

    /**
     * Overwrites any earlier value stored under ad_splash_link.
     */
    public static void setAdSplashLink(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("ad_splash_link", value);
    }

    public static String getAdSplashLink(Context context) {
        return CountdownPrefs.getInstance(context).getString("ad_splash_link", "");
    }

    public static void setAdType(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("ad_type", value);
    }

    public static String getAdType(Context context) {
        return CountdownPrefs.getInstance(context).getString("ad_type", "");
    }

    public static void setAdWxId(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("ad_wx_id", value);
    }

    public static String getAdWxId(Context context) {
        return CountdownPrefs.getInstance(context).getString("ad_wx_id", "");
    }

    public static void setPackageName(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("package_name", value);
    }

    public static String getPackageName(Context context) {
        return CountdownPrefs.getInstance(context).getString("package_name", "");
    }

    /**
     * The priority is kept as a string, not a number, so callers must parse it themselves.
     */
    public static void setDownloadPriority(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("download_priority", value);
    }

    public static String getDownloadPriority(Context context) {
        return CountdownPrefs.getInstance(context).getString("download_priority", "");
    }

    public static void setDownloadUrl(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("download_url", value);
    }

    public static String getDownloadUrl(Context context) {
        return CountdownPrefs.getInstance(context).getString("download_url", "");
    }

    public static void setDownloadAppTitle(String value, Context context) {
        CountdownPrefs.getInstance(context).putString("download_app_title", value);
    }

    public static String getDownloadAppTitle(Context context) {
        return CountdownPrefs.getInstance(context).getString("download_app_title", "");
    }

    /**
     * Written with putInt under download_app_title_code, a key separate from the string stored
     * under download_app_title.
     */
    public static void setDownloadAppTitleCode(int value, Context context) {
        CountdownPrefs.getInstance(context).putInt("download_app_title_code", value);
    }

    public static String getDownloadAppTitleValue(Context context) {
        return CountdownPrefs.getInstance(context).getString("download_app_title", "");
    }

    /**
     * Stored as a boolean flag and read back by isAdGdtSplash, which defaults to false.
     */
    public static void setAdGdtSplash(boolean isGdtSplash, Context context) {
        CountdownPrefs.getInstance(context).putBoolean("ad_gdt_splash", isGdtSplash);
    }

    public static boolean isAdGdtSplash(Context context) {
        return CountdownPrefs.getInstance(context).getBoolean("ad_gdt_splash", false);
    }
}
