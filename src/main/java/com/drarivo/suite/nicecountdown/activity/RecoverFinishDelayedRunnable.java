/*
 * Runnable that only closes the recover activity, which it reaches through its
 * RecoverFinishDelayedTask parent.
 */
package com.drarivo.suite.nicecountdown.activity;

class RecoverFinishDelayedRunnable implements Runnable {
    final RecoverActivity.RecoverFinishDelayedTask parent;

    RecoverFinishDelayedRunnable(RecoverActivity.RecoverFinishDelayedTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.finish();
    }
}
