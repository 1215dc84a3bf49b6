package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewUtils;

class LivePictureLoadCallback implements ViewUtils.AnimationCallback {
    final LivePictureActivity activity;

    LivePictureLoadCallback(LivePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        // Content stays hidden until the animation reports shown. After that the image fades in.
        this.activity.contentView.setVisibility(View.VISIBLE);
        this.activity.fadeInView(this.activity.imageView);
    }
}
