package com.drarivo.suite.nicecountdown.activity;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.bus.event.IntPair;

import de.greenrobot.event.EventBus;

/**
 * Deletes the current day after the confirm delay and passes the removed index on with code 1.
 */
class ConfirmDeleteRunnable implements Runnable {
    final ConfirmDeleteClickListener owner;

    ConfirmDeleteRunnable(ConfirmDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MobclickAgent.onEvent(this.owner.activity.getActivity(), "ClickConfirmDelete");
        // The index has to be read before delete(), while currentDay is still in days.
        int pos = this.owner.activity.days.indexOf(this.owner.activity.currentDay);
        this.owner.activity.currentDay.delete();
        EventBus.getDefault().post(new IntPair(1, pos));
    }
}
