/*
 * On tap, leaves edit mode and posts a DataChangedEvent on the default EventBus. It then opens the
 * edit screen 350 ms later through PagerEditRunnable.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

import de.greenrobot.event.EventBus;
import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;

class PagerEditClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity pagerActivity;

    PagerEditClickListener(ZUIDaysPagerActivity activity) {
        this.pagerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        pagerActivity.exitEditMode();

        //退出 编辑 下载 模式
        EventBus.getDefault().post(new DataChangedEvent());

        // Nothing here disables the button, so each tap schedules its own launch.
        new Handler().postDelayed(new PagerEditRunnable(this), 350);
    }
}
