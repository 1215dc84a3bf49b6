package com.drarivo.suite.nicecountdown.helper;

import android.graphics.Typeface;

/**
 * Typefaces of the app's text: the system families, since the app ships no font files.
 */
public class FontManager {

    /**
     * Inputs, pickers and the lock code.
     */
    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * Titles and labels.
     */
    public static Typeface getTextTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * The day counts of the home list.
     */
    public static Typeface getDigitalTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
