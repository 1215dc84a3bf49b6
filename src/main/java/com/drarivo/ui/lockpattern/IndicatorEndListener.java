/*
 * Runs when a dot's animation ends, clears the animator stored on the dot, and redraws the whole
 * indicator view.
 */
package com.drarivo.ui.lockpattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Forgets a dot's finished (or cancelled) animation and draws the final state.
 */
class IndicatorEndListener extends AnimatorListenerAdapter {
    final LockNumberIndicator view;
    final LockNumberIndicator.Indicator indicator;

    IndicatorEndListener(LockNumberIndicator view, LockNumberIndicator.Indicator indicator) {
        this.view = view;
        this.indicator = indicator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the animator this listener watched is cleared. One stored on the dot since then
        // stays in place.
        if (this.indicator.animator == animation) {
            this.indicator.animator = null;
        }
        this.view.invalidate();
    }
}
