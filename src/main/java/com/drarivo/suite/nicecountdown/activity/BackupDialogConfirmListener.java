/*
 * When the dialog button is pressed, it swaps the backup button for the progress and status texts
 * and then calls checkData, so the progress area is shown before checking begins.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;
import android.view.View;

class BackupDialogConfirmListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    BackupDialogConfirmListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With the button gone it can't be tapped again while this run proceeds.
        this.activity.btnBackup.setVisibility(View.GONE);
        this.activity.textProgress.setVisibility(View.VISIBLE);
        this.activity.textStatus.setVisibility(View.VISIBLE);
        this.activity.checkData();
    }
}
