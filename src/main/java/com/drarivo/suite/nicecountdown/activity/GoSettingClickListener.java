/*
 * Records a "GoSetting" analytics event and opens SettingActivity with the same upward slide used
 * for the add-event screen; the transition call must come right after startActivity to apply.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class GoSettingClickListener implements View.OnClickListener {
    final ZUIDaysActivity activity;

    GoSettingClickListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity.getActivity(), "GoSetting");
        Intent settingIntent = new Intent(activity.getActivity(), SettingActivity.class);
        activity.getActivity().startActivity(settingIntent);
        activity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
    }
}
