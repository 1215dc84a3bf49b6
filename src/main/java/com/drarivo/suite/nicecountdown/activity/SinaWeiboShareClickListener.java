package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;

import de.greenrobot.event.EventBus;

class SinaWeiboShareClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    SinaWeiboShareClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity.getActivity(), "ClickSinaWeiboShare");
        this.activity.exitEditMode();
        EventBus.getDefault().post(new DataChangedEvent());
        // The button stays disabled until SinaWeiboShareRunnable runs, so repeated taps inside the
        // 500 ms delay cannot start a second share.
        this.activity.sinaShareView.setClickable(false);
        Handler handler = new Handler();
        // Edit mode is left first, and the share runs only after this delay.
        handler.postDelayed(new SinaWeiboShareRunnable(this), 500);
    }
}
