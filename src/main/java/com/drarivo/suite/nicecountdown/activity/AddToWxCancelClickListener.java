/*
 * Dialog button handler that does nothing itself; the dialog's own button handling closes the
 * dialog.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

class AddToWxCancelClickListener implements DialogInterface.OnClickListener {
    final AddToWxDialogActivity activity;

    AddToWxCancelClickListener(final AddToWxDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
