/*
 * Posted by setImageBitmap, it scales the bitmap to the view's height and sets a symmetric
 * horizontal scroll range from the resulting width.
 */
package com.drarivo.suite.nicecountdown.widget.accelerometer;

import android.graphics.Bitmap;

class BitmapSizeUpdater implements Runnable {

    final AccelerometerImageView view;
    final Bitmap         bitmap;

    BitmapSizeUpdater(AccelerometerImageView scrollableImageView, Bitmap bitmap) {
        this.view = scrollableImageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int dh = bitmap.getHeight();
        // Example: a 1200x600 bitmap in a 600x800 view gives ratio 1.333, width 1600 and
        // maxScrollX (1600-600)/2-1 = 499.
        float ratio = (float) view.getHeight() / dh;
        view.bitmapWidth = (int) (ratio * bitmap.getWidth());
        view.maxScrollX = Math.max(0, (view.bitmapWidth - view.getWidth()) / 2 - 1);
        view.minScrollX = -view.maxScrollX;
    }
}
