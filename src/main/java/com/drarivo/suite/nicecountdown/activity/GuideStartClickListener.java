/*
 * Ends the guide: it stores is_first_install as 1 in prefs, opens the main days screen and
 * finishes the guide activity.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
    final GuideVideoActivity activity;

    GuideStartClickListener(GuideVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getActivity(), ZUIDaysActivity.class);
        this.activity.prefs.putInt("is_first_install", 1);
        this.activity.getActivity().startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing Back on the days screen
        // does not return to it.
        this.activity.getActivity().finish();
    }
}
