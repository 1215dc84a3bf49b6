/*
 * Dialog button handler for the recover screen that does nothing, so pressing that button starts
 * no recovery.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

class RecoverDialogCancelListener implements DialogInterface.OnClickListener {
    final RecoverActivity activity;

    RecoverDialogCancelListener(RecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NO-OP
    }
}
