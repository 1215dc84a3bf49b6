package com.drarivo.suite.nicecountdown.widget.ripple;

import android.animation.Animator;

/**
 * Attached only to the release animation, and clears the ripple when it ends.
 */
class RippleAnimatorListener implements Animator.AnimatorListener {

    final RippleView owner;

    RippleAnimatorListener(RippleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) { }

    /**
     * Animator.cancel() also calls onAnimationEnd, so a cancelled release still clears the ripple.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        owner.setRadius(0);
        owner.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animator) { }

    @Override
    public void onAnimationRepeat(Animator animator) { }
}
