package com.drarivo.suite.nicecountdown.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Static view animations shared by the screens. The fades run from fully hidden to fully shown
 * or back. animateIn takes a row away while a panel opens in its place, and animateOut brings it
 * back.
 */
public class ViewAnimUtils {

    private static final int DURATION = 300;
    private static final int PANEL_DURATION = 200;

    public static void fadeIn(View view) {
        fadeIn(view, DURATION, null);
    }

    public static void fadeOut(View view) {
        fadeOut(view, DURATION, null);
    }

    /**
     * Alpha from 0 to 1. The listener may be null.
     */
    public static void fadeIn(View view, int duration, Animator.AnimatorListener listener) {
        animateAlpha(view, 0f, 1f, duration, listener);
    }

    /**
     * Alpha from 1 to 0. The listener may be null.
     */
    public static void fadeOut(View view, int duration, Animator.AnimatorListener listener) {
        animateAlpha(view, 1f, 0f, duration, listener);
    }

    public static void animateIn(View view) {
        animateAlpha(view, view.getAlpha(), 0f, PANEL_DURATION, null);
    }

    public static void animateOut(View view) {
        animateAlpha(view, view.getAlpha(), 1f, PANEL_DURATION, null);
    }

    /**
     * A short press: the view shrinks a little and grows back. The listener hears its start and
     * end.
     */
    public static void animateView(View view, int duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f, 1f));
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Puts the view back to full alpha and scale.
     */
    public static void resetView(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    private static void animateAlpha(View view, float from, float to, int duration,
                                     Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
