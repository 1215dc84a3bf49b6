/*
 * Deletes splash.jpg from the days_splash folder on external storage when both exist; the folder
 * stays, and a failed delete is ignored.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Environment;

import java.io.File;

class SplashImageDeleteRunnable implements Runnable {
    final ZUIDaysActivity activity;

    SplashImageDeleteRunnable(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File dir = new File(Environment.getExternalStorageDirectory(), "days_splash");
        File file = new File(dir, "splash.jpg");
        if (dir.exists() && file.exists()) {
            file.delete();
        }
    }
}
