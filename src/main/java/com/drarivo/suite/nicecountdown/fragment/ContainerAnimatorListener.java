package com.drarivo.suite.nicecountdown.fragment;

import android.animation.Animator;

import com.drarivo.suite.nicecountdown.bus.event.EditModeEvent;

import de.greenrobot.event.EventBus;

/**
 * Marks the container fade-out as running from start to end and announces edit mode on the bus when
 * it begins.
 */
class ContainerAnimatorListener implements Animator.AnimatorListener {
    final CountDownDetailFragment fragment;

    ContainerAnimatorListener(CountDownDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.animating = true;
        // post the edit mode event on the event bus
        EventBus.getDefault().post(new EditModeEvent(true));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animating = false;
    }

    /**
     * Android calls onAnimationEnd after a cancel, which clears animating.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
