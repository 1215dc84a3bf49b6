/*
 * Click handler that closes the activity's popupWindow, leaving visual cleanup to its dismiss
 * listener.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventPopupDismissClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    AddEventPopupDismissClickListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
