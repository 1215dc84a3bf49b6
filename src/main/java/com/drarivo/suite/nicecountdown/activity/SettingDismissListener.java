/*
 * Tapping the dimmed background frame closes the popup, which also runs the popup's dismiss
 * listener if one is set.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

//弹窗背景帘透明点击事件
class SettingDismissListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
    }
}
