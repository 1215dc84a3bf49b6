/*
 * Draws a solid bar whose right edge follows the last progress set; setProgress stores the value
 * and asks for a redraw, and onDraw scales that value to the view's width.
 */
package com.drarivo.ui.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load bar: fills from the left to the given progress, 0 to 100.
 */
public class ZMProgressBar extends View {

    private final Paint paint = new Paint();
    private float progress;

    public ZMProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF10BDDC);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 400 and a progress of 25 give a rect from 0 to 100 px; the value is used as
        // given, with no bounds applied.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
