/*
 * Closes the live picture screen and plays the activity_down_in and activity_down_out transition.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

class LivePictureCloseClickListener implements View.OnClickListener {
    final LivePictureActivity activity;

    LivePictureCloseClickListener(LivePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        // overridePendingTransition is called right after finish, so these animations replace the
        // default exit transition for this close.
        this.activity.overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }
}
