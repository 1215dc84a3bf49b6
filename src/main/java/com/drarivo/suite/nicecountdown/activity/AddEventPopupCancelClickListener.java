/*
 * Click handler for the popup's cancel control; dismissing also triggers any dismiss listener set
 * on the popup.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventPopupCancelClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    AddEventPopupCancelClickListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
