package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class ShowRepeatPanelListener implements View.OnClickListener {
    final AddEventActivity activity;

    ShowRepeatPanelListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleRepeatLayout(true);

        // isTitleOpen tracks the date panel, as set in PickerShowCallback, so an open date panel
        // is closed before repeat becomes active.
        if (activity.isTitleOpen) {
            activity.toggleDateLayout(false);
        }
        activity.toggleTitleLayout(false);
        activity.activeView = activity.repeatLayout;
    }
}
