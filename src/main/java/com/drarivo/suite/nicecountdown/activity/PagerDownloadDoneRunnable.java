/*
 * Last step of the download sequence, run 1000 ms after progress reaches 100: hides and resets the
 * circular button, logs the click, saves the share image and shows its path.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class PagerDownloadDoneRunnable implements Runnable {
    final PagerDownloadProgressRunnable parent;

    PagerDownloadDoneRunnable(PagerDownloadProgressRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.listener.pagerActivity.circularButton.setVisibility(View.GONE);
        parent.parent.listener.pagerActivity.circularButton.setProgress(0);
        MobclickAgent.onEvent(parent.parent.listener.pagerActivity.getActivity(), "ClickDownload");
        // The image is written only here; the earlier 50 and 100 values are timed steps, not tied
        // to the save.
        String path = parent.parent.listener.pagerActivity.saveShareImage();
        Toast.makeText(parent.parent.listener.pagerActivity.getActivity(), parent.parent.listener.pagerActivity.getString(R.string.toast_download_success) + path, Toast.LENGTH_SHORT).show();
        // Re-enabling the download button ends the lock set at the tap, so a new run can start.
        parent.parent.listener.pagerActivity.downloadButton.setClickable(true);
    }
}
