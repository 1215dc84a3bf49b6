/*
 * Animator listener used for expand animations: it hands the animation's start to startCallback
 * and its end to endCallback, so each caller supplies its own pair of behaviours.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;

class AddEventExpandAnimatorListener implements Animator.AnimatorListener {
    final AddEventActivity activity;
    final AddEventActivity.AnimationStartCallback startCallback;
    final AddEventActivity.AnimationEndCallback endCallback;

    AddEventExpandAnimatorListener(final AddEventActivity activity, AddEventActivity.AnimationStartCallback startCallback, AddEventActivity.AnimationEndCallback endCallback) {
        this.activity = activity;
        this.startCallback = startCallback;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Both callbacks are called without a null check, so the constructor must receive non-null
        // ones.
        startCallback.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        endCallback.onEnd();
    }

    /**
     * Nothing runs here, but the framework still delivers onAnimationEnd after a cancel, so
     * endCallback fires for cancelled animations too.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
