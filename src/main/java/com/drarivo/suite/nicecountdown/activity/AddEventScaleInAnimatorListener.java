/*
 * Animator listener for scale-in animations, relaying start to startCallback and end to
 * endCallback so callers decide what each phase does.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;

class AddEventScaleInAnimatorListener implements Animator.AnimatorListener {
    final AddEventActivity activity;
    final AddEventActivity.AnimationStartCallback startCallback;
    final AddEventActivity.AnimationEndCallback endCallback;
    AddEventScaleInAnimatorListener(final AddEventActivity activity, AddEventActivity.AnimationStartCallback startCallback, AddEventActivity.AnimationEndCallback endCallback) {
        this.activity = activity;
        this.startCallback = startCallback;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Neither callback is null-checked, so both must be supplied.
        startCallback.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        endCallback.onEnd();
    }

    /**
     * Left empty, yet a cancelled animator still reports onAnimationEnd afterwards, so endCallback
     * runs in that case too.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
