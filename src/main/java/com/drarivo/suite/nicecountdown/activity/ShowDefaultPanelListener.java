/*
 * Switches the add-event screen to the title panel. It expands the title layout and collapses any
 * open date or repeat panel. If the date panel was active it animates the repeat row out, then
 * records the title layout as activeView.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class ShowDefaultPanelListener implements View.OnClickListener {
    final AddEventActivity activity;

    ShowDefaultPanelListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleTitleLayout(true);

        // An open date panel is closed.
        if (activity.isDateOpen)
            activity.toggleDateLayout(false);
        if (activity.isRepeatOpen)
            activity.toggleRepeatLayout(false);
        if (activity.activeView == activity.dateLayout)
            ViewAnimUtils.animateOut(activity.repeatItem);
        activity.activeView = activity.titleLayout;
    }

}
