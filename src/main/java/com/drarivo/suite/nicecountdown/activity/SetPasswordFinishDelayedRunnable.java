/*
 * Runnable that only finishes the set-password activity; any delay comes from the code that posts
 * it.
 */
package com.drarivo.suite.nicecountdown.activity;

class SetPasswordFinishDelayedRunnable implements Runnable {
    final SetPasswordActivity activity;

    SetPasswordFinishDelayedRunnable(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
