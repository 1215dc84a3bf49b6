/*
 * First timed step, run 500 ms after the download tap: keeps the button unclickable, shows the
 * circular button at 50 and schedules the progress step 2000 ms later.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

class PagerDownloadStartRunnable implements Runnable {
    final PagerDownloadClickListener listener;

    PagerDownloadStartRunnable(PagerDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.pagerActivity.downloadButton.setClickable(false);
        listener.pagerActivity.circularButton.setVisibility(View.VISIBLE);
        listener.pagerActivity.circularButton.setProgress(50);
        new Handler().postDelayed(new PagerDownloadProgressRunnable(this), 2000);
    }
}
