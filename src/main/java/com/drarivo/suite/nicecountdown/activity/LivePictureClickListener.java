/*
 * Logs the picture-type analytics event with the value "net", opens LivePictureActivity for a
 * result and plays the slide-up transition. Request code 1 tells this result apart from the color
 * selector's code 2.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class LivePictureClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    LivePictureClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getActivity(), "SelectPicType", "net");
        Intent intent = new Intent(activity.getContext(), LivePictureActivity.class);
        activity.startActivityForResult(intent, 1);
        activity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
    }
}
