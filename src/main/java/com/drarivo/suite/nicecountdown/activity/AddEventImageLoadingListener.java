/*
 * Universal Image Loader listener that shows the activity's progress bar while an image loads and
 * hides it again once the load completes, fails or is cancelled.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AddEventImageLoadingListener implements ImageLoadingListener {
    final AddEventActivity activity;

    AddEventImageLoadingListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Shown for every load start, so overlapping loads share one bar.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure and cancellation must hide the bar as well, or it would stay on screen after a
        // load that never completes.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
