package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.LoadMoreScrollListener;

class LivePictureLoadCallback implements LoadMoreScrollListener.Callback {
    final LivePictureActivity activity;

    LivePictureLoadCallback(LivePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        // The grid rests on its footer: the footer shows while the next page loads.
        this.activity.footerView.setVisibility(View.VISIBLE);
        this.activity.loadPage(this.activity.page);
    }
}
