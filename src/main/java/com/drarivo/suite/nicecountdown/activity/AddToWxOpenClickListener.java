/*
 * Dialog button handler that opens the external app through the activity's wxApi client when its
 * button is pressed.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

class AddToWxOpenClickListener implements DialogInterface.OnClickListener {
    final AddToWxDialogActivity activity;

    AddToWxOpenClickListener(final AddToWxDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.wxApi.openWXApp();
    }
}
