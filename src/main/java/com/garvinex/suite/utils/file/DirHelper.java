package com.garvinex.suite.utils.file;

import android.content.Context;
import android.os.Environment;

/**
 * Storage root under which the app keeps its folders: the external storage while it is mounted,
 * else the app's private files folder.
 */
public class DirHelper {

    public static String getRootPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getRootDir(Context context) {
        return getRootPath(context);
    }
}
