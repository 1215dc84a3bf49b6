/*
 * Middle step of the download sequence: 2000 ms after the start step it sets progress to 100, then
 * schedules the done step 1000 ms later.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;

class PagerDownloadProgressRunnable implements Runnable {
    final PagerDownloadStartRunnable parent;

    PagerDownloadProgressRunnable(PagerDownloadStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.pagerActivity.circularButton.setProgress(100);
        new Handler().postDelayed(new PagerDownloadDoneRunnable(this), 1000);
    }
}
