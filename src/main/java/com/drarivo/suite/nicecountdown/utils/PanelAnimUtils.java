package com.drarivo.suite.nicecountdown.utils;

import android.view.View;

/**
 * Fades the pager's panels in and out. Visibility is left to the callers, which change it around
 * the animation.
 */
public class PanelAnimUtils {

    public static void show(View v) {
        ViewAnimUtils.fadeIn(v);
    }

    public static void hide(View v) {
        ViewAnimUtils.fadeOut(v);
    }
}
