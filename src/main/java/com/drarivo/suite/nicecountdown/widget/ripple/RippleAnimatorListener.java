package com.drarivo.suite.nicecountdown.widget.ripple;

import android.animation.Animator;

/**
 * Attached only to the release animation, and reports its progress through owner.animating.
 */
class RippleAnimatorListener implements Animator.AnimatorListener {

    final RippleView owner;

    RippleAnimatorListener(RippleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.animating = true;
    }

    /**
     * Animator.cancel() also calls onAnimationEnd, so a cancelled release still clears the ripple
     * and resets the flag.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        owner.setRadius(0);
        owner.setAlpha(1f);
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) { }

    @Override
    public void onAnimationRepeat(Animator animator) { }
}
