/*
 * Opens AdsActivity from the days screen with a left slide, recording no analytics event.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

class AdsClickListener implements View.OnClickListener {
    final ZUIDaysActivity activity;

    AdsClickListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //向左翻
        Intent adsIntent = new Intent(activity.getActivity(), AdsActivity.class);
        activity.getActivity().startActivity(adsIntent);
        // The transition is set right after startActivity so that it applies to this launch.
        activity.getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
    }
}
