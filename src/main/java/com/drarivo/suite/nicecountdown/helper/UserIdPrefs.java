/*
 * Saves and reads the numeric user id under the uid key in CountdownPrefs. getUserId returns 0
 * when nothing is stored, so a stored 0 cannot be told apart from an unset id.
 */
package com.drarivo.suite.nicecountdown.helper;

import android.content.Context;

import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;

public class UserIdPrefs {

    public static void setUserId(Context context, int userId) {
        CountdownPrefs prefs = CountdownPrefs.getInstance(context);
        prefs.putInt("uid", userId);
    }

    public static int getUserId(Context context){
        CountdownPrefs prefs = CountdownPrefs.getInstance(context);
        return prefs.getInt("uid", 0);
    }
}
