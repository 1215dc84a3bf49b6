/*
 * Blocks input on the lock screen while an animation runs: the number view is disabled at the
 * start, and at the end the indicator is reset and input is enabled again.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LockAnimatorListener extends AnimatorListenerAdapter {
    final LockActivity activity;

    LockAnimatorListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.lockNumberView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reset comes before re-enabling, so the next entry starts from a cleared indicator.
        this.activity.lockIndicator.reset();
        this.activity.lockNumberView.setEnabled(true);
    }
}
