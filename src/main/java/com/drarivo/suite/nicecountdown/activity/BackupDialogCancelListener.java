/*
 * Dialog button handler for the backup screen that does nothing, so pressing that button starts no
 * backup work.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

class BackupDialogCancelListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    BackupDialogCancelListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NO-OP
    }
}
