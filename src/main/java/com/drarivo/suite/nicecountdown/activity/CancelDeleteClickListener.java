package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CancelDeleteClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    CancelDeleteClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cancel is logged even when the tap is ignored because an animation is still pending.
        MobclickAgent.onEvent(this.activity.getActivity(), "ClickCancelDelete");
        if (!this.activity.isPendingAction) {
            this.activity.animateChoice(false);
        }
    }
}
