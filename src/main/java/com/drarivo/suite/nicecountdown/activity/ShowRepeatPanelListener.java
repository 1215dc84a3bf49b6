/*
 * Switches to the repeat panel: it expands that panel, collapses any open date panel and the title
 * layout, and records the repeat layout as activeView. AddEventStateRunnable later reads
 * activeView to decide which panel to collapse.
 */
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

        // An open date panel is closed before repeat becomes active.
        if (activity.isDateOpen) {
            activity.toggleDateLayout(false);
        }
        activity.toggleTitleLayout(false);
        activity.activeView = activity.repeatLayout;
    }
}
