package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class PickerShownCallback implements AddEventActivity.AnimationEndCallback {
    final AddEventActivity activity;

    PickerShownCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        // Ends the date panel's expand: hides the rows that PickerShowCallback faded away. The
        // collapse's own end (AddEventDateLayoutHideListener) hides the date layout.
        activity.repeatItem.setVisibility(View.GONE);
        activity.colorItem.setVisibility(View.GONE);
    }
}
