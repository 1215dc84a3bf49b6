package com.drarivo.ui.lockpattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Shows a newly filled dot in its colour as soon as its grow animation starts.
 */
class IndicatorStartListener extends AnimatorListenerAdapter {
    final LockNumberIndicator view;
    final LockNumberIndicator.Indicator indicator;

    IndicatorStartListener(LockNumberIndicator view, LockNumberIndicator.Indicator indicator) {
        this.view = view;
        this.indicator = indicator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.view.invalidate();
    }
}
