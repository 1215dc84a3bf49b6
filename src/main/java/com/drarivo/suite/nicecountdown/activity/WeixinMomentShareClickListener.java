package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;

import de.greenrobot.event.EventBus;

class WeixinMomentShareClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    WeixinMomentShareClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity.getActivity(), "ClickWeixinMomentShare");
        this.activity.exitEditMode();
        EventBus.getDefault().post(new DataChangedEvent());
        // The button stays disabled until WeixinMomentShareRunnable re-enables it, so repeated
        // taps inside the 500 ms delay cannot start a second share.
        this.activity.pengyouquanShareView.setClickable(false);
        Handler handler = new Handler();
        // Edit mode is left first, and the share image is only saved after this delay.
        handler.postDelayed(new WeixinMomentShareRunnable(this), 500);
    }
}
