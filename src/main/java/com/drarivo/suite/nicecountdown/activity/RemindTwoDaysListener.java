/*
 * Popup option for a two-day advance reminder: stores and persists the value, logs "2", updates
 * the tip text, then closes the popup.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

//选择提前提醒的天数
//提前两天
class RemindTwoDaysListener implements View.OnClickListener {
    final SettingActivity activity;

    RemindTwoDaysListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field is set first because setBeforeNotifyDays is passed the field, not the literal.
        activity.beforeNotifyDays = 2;
        MobclickAgent.onEvent(activity.getActivity(), "RemindDaysBefore", "2");
        activity.setBeforeNotifyDays(activity.beforeNotifyDays);
        activity.notifyTips.setText(activity.getResources().getString(R.string.before_two_day_notify));
        activity.popupWindow.dismiss();
    }
}
