package com.drarivo.suite.nicecountdown.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades the pager's panels in and out. Visibility is left to the callers, which change it around
 * the animation.
 */
public class PanelAnimUtils {

    public static void show(View v) {
        ObjectAnimator.ofFloat(v, "alpha", 0f, 1f).setDuration(300).start();
    }

    public static void hide(View v) {
        ObjectAnimator.ofFloat(v, "alpha", 1f, 0f).setDuration(300).start();
    }
}
