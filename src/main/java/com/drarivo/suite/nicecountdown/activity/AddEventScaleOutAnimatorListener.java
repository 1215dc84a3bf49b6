/*
 * Relays an animator's start and end to two callbacks from AddEventActivity, so the activity can
 * react to each phase without writing its own AnimatorListener.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;

/**
 * startCallback fires on start and endCallback on end. Neither is null-checked, and cancel or
 * repeat events add no extra calls.
 */
class AddEventScaleOutAnimatorListener implements Animator.AnimatorListener {
    final AddEventActivity activity;

    final AddEventActivity.AnimationStartCallback startCallback;
    final AddEventActivity.AnimationEndCallback endCallback;

    /**
     * Both callbacks must be non-null, since they are invoked without checks.
     */
    AddEventScaleOutAnimatorListener(final AddEventActivity activity, AddEventActivity.AnimationStartCallback startCallback, AddEventActivity.AnimationEndCallback endCallback) {
        this.activity = activity;
        this.startCallback = startCallback;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        startCallback.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after a cancel as well, so endCallback also runs for
        // cancelled animations.
        endCallback.onEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
