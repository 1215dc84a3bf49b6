/*
 * Runnable that only closes the recover activity, which it reaches through its RecoverFinishTask
 * parent.
 */
package com.drarivo.suite.nicecountdown.activity;

class RecoverFinishRunnable implements Runnable {
    final RecoverActivity.RecoverFinishTask parent;

    RecoverFinishRunnable(RecoverActivity.RecoverFinishTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.finish();
    }
}
