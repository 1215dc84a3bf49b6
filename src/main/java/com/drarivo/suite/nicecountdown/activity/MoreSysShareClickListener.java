package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;

import de.greenrobot.event.EventBus;

class MoreSysShareClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    MoreSysShareClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity.getActivity(), "ClickMoreSysShare");
        this.activity.exitEditMode();
        EventBus.getDefault().post(new DataChangedEvent());
        // The button stays disabled until MoreSysShareRunnable re-enables it, so repeated taps
        // inside the 500 ms delay cannot start a second share.
        this.activity.moreShareView.setClickable(false);
        Handler handler = new Handler();
        // Edit mode is left first, and the share image is only saved after this delay.
        handler.postDelayed(new MoreSysShareRunnable(this), 500);
    }
}
