/*
 * Tracks whether the detail fragment's animation is running by setting its animating flag on start
 * and clearing it on end, and on start also posts an EditModeEvent(false) to the default EventBus.
 * Cancel and repeat do nothing, so animating is cleared only through onAnimationEnd.
 */
package com.drarivo.suite.nicecountdown.fragment;

import android.animation.Animator;

import com.drarivo.suite.nicecountdown.bus.event.EditModeEvent;

class AnimationStateListener implements Animator.AnimatorListener {

    final CountDownDetailFragment owner;

    AnimationStateListener(CountDownDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
        de.greenrobot.event.EventBus.getDefault().post(new EditModeEvent(false));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
