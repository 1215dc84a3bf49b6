package com.drarivo.suite.nicecountdown.utils;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextMeasurer {

    /**
     * Width in px that the text takes at the given size and typeface, rounded up.
     */
    public static int measureTextWidth(String text, int textSizePx, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        paint.setTypeface(typeface);
        return (int) Math.ceil(paint.measureText(text));
    }
}
