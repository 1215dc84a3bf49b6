package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;

/**
 * Forwards the start of the collapse to startCallback and its end to endCallback; neither may be
 * null. Cancel and repeat events are ignored.
 */
class AddEventCollapseAnimatorListener implements Animator.AnimatorListener {
    final AddEventActivity activity;
    final AddEventActivity.AnimationStartCallback startCallback;
    final AddEventActivity.AnimationEndCallback endCallback;

    AddEventCollapseAnimatorListener(final AddEventActivity activity, AddEventActivity.AnimationStartCallback startCallback, AddEventActivity.AnimationEndCallback endCallback) {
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
        endCallback.onEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
