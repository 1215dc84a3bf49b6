package com.drarivo.suite.nicecountdown.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Saves the loaded launch-ad image as the next splash image. A failed load keeps the old file.
 */
class AdImageLoadListener extends SimpleImageLoadingListener {
    final ZUIDaysActivity activity;

    AdImageLoadListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.handleAdBitmap(loadedImage, true);
    }
}
