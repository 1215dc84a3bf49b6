/*
 * Runs as the date panel starts to expand. It marks the panel open, loads the activity's stored
 * date type and date string into the picker, shows the date layout, and runs the in-animation on
 * the current date, repeat and color rows.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class PickerShowCallback implements AddEventActivity.AnimationStartCallback {
    final AddEventActivity activity;

    PickerShowCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The panel listeners check isDateOpen to close this panel.
        activity.isDateOpen = true;
        activity.datePicker.setDate(activity.dateType, activity.dateString);
        activity.dateLayout.setVisibility(View.VISIBLE);
        ViewAnimUtils.animateIn(activity.dateCurrent);
        ViewAnimUtils.animateIn(activity.repeatItem);
        ViewAnimUtils.animateIn(activity.colorItem);
    }
}
