package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class PickerShowCallback implements AddEventActivity.ExpandEndCallback {
    final AddEventActivity activity;

    PickerShowCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        // isTitleOpen is the flag that marks the date panel as open. The panel listeners check it
        // to close that panel.
        activity.isTitleOpen = true;
        // The picker gets its date before the layout becomes visible.
        activity.datePicker.setDate(activity.dateType, activity.dateString);
        activity.dateLayout.setVisibility(View.VISIBLE);
        ViewAnimUtils.animateIn(activity.dateCurrent);
        ViewAnimUtils.animateIn(activity.repeatItem);
        ViewAnimUtils.animateIn(activity.colorItem);
    }
}
