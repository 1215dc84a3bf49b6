/*
 * Forwards a tap straight to the backup activity's startBackup, passing no view state along.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class BackupActionClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupActionClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startBackup();
    }
}
