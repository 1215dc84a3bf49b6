/*
 * Writes the given bitmap as days_splash/splash.jpg on external storage, the same path
 * SplashImageDeleteRunnable removes.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SplashImageSaveRunnable implements Runnable {

    final ZUIDaysActivity activity;
    final Bitmap bitmap;

    SplashImageSaveRunnable(ZUIDaysActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File dir = new File(Environment.getExternalStorageDirectory(), "days_splash");
        if (!dir.exists()) {
            // mkdir creates one level, which is enough under the storage root; its result is not
            // checked.
            dir.mkdir();
        }
        File file = new File(dir, "splash.jpg");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting, and an existing file is overwritten
                // because the stream does not append.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                // The stream closes even when compress or flush throws; such errors are only
                // printed.
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
