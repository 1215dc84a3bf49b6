package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class AddEventRunnable implements Runnable {
    final PagerAddEventClickListener owner;

    AddEventRunnable(PagerAddEventClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MobclickAgent.onEvent(this.owner.activity.getActivity(), "ClickDetailPageAddEvent");
        Intent intent = new Intent(this.owner.activity.getActivity(), AddEventActivity.class);
        // With CLEAR_TOP, if AddEventActivity is already in the task, the activities above it are
        // cleared instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.activity.getActivity().startActivity(intent);
        // Must follow startActivity, so that the slide-up animation replaces the default
        // transition.
        this.owner.activity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
    }
}
