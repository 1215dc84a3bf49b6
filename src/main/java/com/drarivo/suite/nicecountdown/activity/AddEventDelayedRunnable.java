/*
 * Runs after the add-event tap delay: records an "AddEvent" analytics event, opens
 * AddEventActivity and sets an upward slide animation.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class AddEventDelayedRunnable implements Runnable {
    final AddEventClickListener clickListener;

    AddEventDelayedRunnable(AddEventClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        MobclickAgent.onEvent(clickListener.activity.getActivity(), "AddEvent");
        Intent intent = new Intent(clickListener.activity.getActivity(), AddEventActivity.class);
        clickListener.activity.getActivity().startActivity(intent);
        // overridePendingTransition must follow startActivity directly, since it applies to the
        // transition just requested.
        clickListener.activity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
    }
}
