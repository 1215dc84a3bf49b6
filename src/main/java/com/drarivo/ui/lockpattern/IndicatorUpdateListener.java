/*
 * Runs on each frame of a dot's radius animation. It stores the value on the indicator for the
 * next onDraw and invalidates only the dot's rectangle, which is fixed at construction from a
 * centre and half extents.
 */
package com.drarivo.ui.lockpattern;

import android.animation.ValueAnimator;

/**
 * Applies each animated radius to the dot and redraws only that dot's cell.
 */
class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LockNumberIndicator view;
    final LockNumberIndicator.Indicator indicator;
    final float centerX;
    final float halfWidth;
    final float centerY;
    final float halfHeight;

    IndicatorUpdateListener(LockNumberIndicator view, LockNumberIndicator.Indicator indicator,
                            float centerX, float halfWidth, float centerY, float halfHeight) {
        this.view = view;
        this.indicator = indicator;
        this.centerX = centerX;
        this.halfWidth = halfWidth;
        this.centerY = centerY;
        this.halfHeight = halfHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue is boxed, so the cast needs a float animator.
        this.indicator.activeRadius = (Float) animation.getAnimatedValue();
        // The rectangle is the centre plus and minus the half extents, truncated to int. For
        // example, centre (100, 50) with halves 30 and 20 gives (70, 30) to (130, 70).
        this.view.invalidate((int) (centerX - halfWidth), (int) (centerY - halfHeight),
                (int) (centerX + halfWidth), (int) (centerY + halfHeight));
    }
}
