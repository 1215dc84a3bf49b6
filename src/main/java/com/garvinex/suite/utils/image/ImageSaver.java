package com.garvinex.suite.utils.image;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Writes the bitmap to path, replacing the file: PNG when the path ends in ".png", else JPEG
     * at the given quality. The parent folder must exist.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) throws IOException {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(path);
        try {
            return bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }
}
