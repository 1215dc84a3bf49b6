/*
 * Logs the color analytics event, opens EventColorSelectorActivity for a result and plays the
 * slide-up transition. Request code 2 tells this result apart from the live-picture request, which
 * uses 1.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.ussuite.nicecountdown.R;

class ColorSelectClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    ColorSelectClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getActivity(), "SelectDaysColor");
        Intent intent = new Intent(activity.getContext(), EventColorSelectorActivity.class);
        activity.startActivityForResult(intent, 2);
        activity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
    }
}
