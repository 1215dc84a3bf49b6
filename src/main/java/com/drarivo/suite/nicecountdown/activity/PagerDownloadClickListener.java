package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

import de.greenrobot.event.EventBus;
import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;

//下载
class PagerDownloadClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity pagerActivity;

    PagerDownloadClickListener(ZUIDaysPagerActivity activity) {
        this.pagerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        pagerActivity.exitEditMode();

        //退出 编辑 下载 模式
        EventBus.getDefault().post(new DataChangedEvent());
        // Disabled at the tap, as the share buttons are, so a second tap inside the 500 ms delay
        // cannot start a second run.
        pagerActivity.downloadButton.setClickable(false);

        // Fake progress starts 500 ms after the tap, and the save follows about 3 seconds later.
        new Handler().postDelayed(new PagerDownloadStartRunnable(this), 500);
    }
}
