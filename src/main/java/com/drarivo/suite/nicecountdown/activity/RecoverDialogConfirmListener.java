/*
 * Confirming the dialog shows the progress and status texts, hides the recover button and then
 * calls startRecover, so the progress area is visible before recovery begins.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;
import android.view.View;

class RecoverDialogConfirmListener implements DialogInterface.OnClickListener {
    final RecoverActivity activity;

    RecoverDialogConfirmListener(RecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.textProgress.setVisibility(View.VISIBLE);
        this.activity.textStatus.setVisibility(View.VISIBLE);
        // With the button gone it can't be tapped again during this run.
        this.activity.btnRecover.setVisibility(View.GONE);
        this.activity.startRecover();
    }
}
