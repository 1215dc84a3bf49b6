/*
 * Runs whenever the reminder popup closes, whether by an option, by cancel or by a background tap.
 * It hides the dimmed background frame with the out animation from resources.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.drarivo.ussuite.nicecountdown.R;

class SettingPopupDismissListener implements PopupWindow.OnDismissListener {
    final SettingActivity activity;

    SettingPopupDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        //取消半透明背景帘
        Animation anim = AnimationUtils.loadAnimation(activity.getContext(), R.anim.setting_notify_background_out);
        activity.backgroundFrame.setAnimation(anim);
        activity.backgroundFrame.setVisibility(View.GONE);
    }
}
