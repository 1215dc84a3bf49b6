/*
 * Shows the owner fragment's progress bar while an image loads, and hides it again when the load
 * completes, fails or is cancelled.
 */
package com.drarivo.suite.nicecountdown.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DetailImageLoadingListener implements ImageLoadingListener {

    /**
     * Its progressBar must exist before any load starts, because each callback calls a method on
     * it.
     */
    final CountDownDetailFragment owner;

    DetailImageLoadingListener(CountDownDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.progressBar.setVisibility(View.GONE);
    }
}
