/*
 * Logs an analytics event, then opens AddEventActivity for the day currently shown in the pager.
 * It passes that day, its position and an edit flag as extras.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class PagerEditRunnable implements Runnable {
    final PagerEditClickListener listener;

    PagerEditRunnable(PagerEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MobclickAgent.onEvent(listener.pagerActivity.getActivity(), "ClickEditEvent");
        Intent intent = new Intent(listener.pagerActivity.getActivity(), AddEventActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ENTITY", listener.pagerActivity.currentDay);
        intent.putExtras(bundle);
        // indexOf matches by equals and yields -1 when currentDay is not in days, so POSITION can
        // be -1.
        intent.putExtra("POSITION", listener.pagerActivity.days.indexOf(listener.pagerActivity.currentDay));
        intent.putExtra("IS_EDIT", true);
        listener.pagerActivity.getActivity().startActivity(intent);
        //这里开始向上返回
        listener.pagerActivity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.no_anim);
    }
}
