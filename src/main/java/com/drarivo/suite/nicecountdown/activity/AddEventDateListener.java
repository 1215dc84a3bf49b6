/*
 * Start callback run as the date picker closes: it flags the date section closed, copies the
 * picked type and date string into the activity, shows the date and fades the repeat and colour
 * rows back in.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class AddEventDateListener implements AddEventActivity.AnimationStartCallback{
    final AddEventActivity activity;
    AddEventDateListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.isDateOpen = false;
        activity.dateType = activity.datePicker.getPickerDateType();
        activity.dateString = activity.datePicker.getNormalDateString();
        // Type 0 shows the normal date; any other type shows the China date string, while
        // dateString always keeps the normal one.
        if (activity.dateType == 0) {
            activity.dateCurrent.setText("" + activity.datePicker.getNormalDateString());
        } else {
            activity.dateCurrent.setText("" + activity.datePicker.getChinaDateString());
        }
        activity.repeatItem.setVisibility(View.VISIBLE);
        activity.colorItem.setVisibility(View.VISIBLE);
        ViewAnimUtils.fadeIn(activity.dateCurrent);
        ViewAnimUtils.fadeIn(activity.repeatItem);
        ViewAnimUtils.fadeIn(activity.colorItem);
    }
}
