/*
 * Switches to the date panel: it expands that panel, collapses the title layout and any open
 * repeat panel, then records the date layout as activeView.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class ShowPickerPanelListener implements View.OnClickListener {
    final AddEventActivity activity;

    ShowPickerPanelListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleDateLayout(true);
        activity.toggleTitleLayout(false);
        if (activity.isRepeatOpen) {
            activity.toggleRepeatLayout(false);
        }
        activity.activeView = activity.dateLayout;
    }
}
