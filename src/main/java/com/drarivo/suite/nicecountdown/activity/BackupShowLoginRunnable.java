/*
 * When run, switches the backup screen to its login view by showing layoutLogin and removing
 * layoutBackup, reaching the activity through the enclosing task.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class BackupShowLoginRunnable implements Runnable {

    final BackupActivity.BackupShowLoginTask parent;

    BackupShowLoginRunnable(final BackupActivity.BackupShowLoginTask parent) {

        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.layoutLogin.setVisibility(View.VISIBLE);
        parent.activity.layoutBackup.setVisibility(View.GONE);
    }
}
