/*
 * Runnable that only closes the backup activity, which it reaches through its BackupFinishTask
 * parent.
 */
package com.drarivo.suite.nicecountdown.activity;

class BackupFinishRunnable implements Runnable {
    final BackupActivity.BackupFinishTask parent;

    BackupFinishRunnable(BackupActivity.BackupFinishTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.finish();
    }
}
