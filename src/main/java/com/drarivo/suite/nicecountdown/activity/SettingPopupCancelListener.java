/*
 * The popup's cancel choice closes it without changing the reminder days, leaving any background
 * fade to the dismiss listener.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

//选择提前提醒的天数
//取消
class SettingPopupCancelListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingPopupCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
    }
}
