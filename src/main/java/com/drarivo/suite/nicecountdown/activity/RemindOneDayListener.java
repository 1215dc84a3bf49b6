/*
 * Popup option for a one-day advance reminder: stores the value on the activity, persists it, logs
 * "1", closes the popup and updates the tip text.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class RemindOneDayListener implements View.OnClickListener {
    final SettingActivity activity;

    RemindOneDayListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.beforeNotifyDays = 1;
        MobclickAgent.onEvent(activity.getActivity(), "RemindDaysBefore", "1");
        activity.setBeforeNotifyDays(activity.beforeNotifyDays);
        // Dismissing also runs the popup's dismiss listener, if one is set.
        activity.popupWindow.dismiss();
        activity.notifyTips.setText(activity.getResources().getString(R.string.before_one_day_notify));
    }
}
