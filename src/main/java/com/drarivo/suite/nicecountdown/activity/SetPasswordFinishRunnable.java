/*
 * Runnable that only finishes the set-password activity whenever it is run.
 */
package com.drarivo.suite.nicecountdown.activity;

class SetPasswordFinishRunnable implements Runnable {
    final SetPasswordActivity activity;

    SetPasswordFinishRunnable(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
