/*
 * Logs the picture-type analytics event with the value "local" and asks AddEventActivity to show
 * its photo dialog; no activity is started here.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LocalPicClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    LocalPicClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getActivity(), "SelectPicType", "local");
        activity.showPhotoTypeDialog();
    }
}
