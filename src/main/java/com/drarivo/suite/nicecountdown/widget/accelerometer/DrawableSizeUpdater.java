package com.drarivo.suite.nicecountdown.widget.accelerometer;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class DrawableSizeUpdater implements Runnable {

    final AccelerometerImageView view;
    final Drawable       drawable;

    DrawableSizeUpdater(AccelerometerImageView scrollableImageView, Drawable drawable) {
        this.view = scrollableImageView;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        int dh = ((BitmapDrawable)drawable).getBitmap().getHeight();
        // Scales the bitmap to the view's height, e.g. a 2000x1000 bitmap in an 800x500 view gives
        // ratio 0.5 and width 1000.
        float ratio = (float) view.getHeight() / dh;
        view.bitmapWidth = (int) (ratio * ((BitmapDrawable)drawable).getBitmap().getWidth());
        // Half the overflow minus 1, e.g. (1000-800)/2-1 = 99. The range is -99..99 around the
        // center, and 0..0 for a bitmap no wider than the view.
        view.maxScrollX = Math.max(0, (view.bitmapWidth - view.getWidth()) / 2 - 1);
        view.minScrollX = -view.maxScrollX;
    }
}
