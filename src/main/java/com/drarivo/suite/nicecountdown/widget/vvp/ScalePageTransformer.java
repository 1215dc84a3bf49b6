/*
 * Page effect in which the current page slides away normally, while the page at positive positions
 * is held in place and grows from 85% to full size.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {


    private static final float MIN_SCALE = 0.85f;

    @Override
    protected void onTransform(View page, float position) {
        float scaleFactor = 1 - Math.abs(position);
        float newPosition = - page.getWidth() * position;
        float scaleX;
        float scaleY;
        float translateX;
        if (position <= 0) {
            scaleX = 1;
            scaleY = 1;
            translateX = 0;
        } else if (position <= 1) {
            // Scale runs linearly from 1 at position 0 to MIN_SCALE at 1: position 0.5 gives 0.85
            // + 0.15 * 0.5 = 0.925. translateX cancels the slide, and pivotY centres the vertical
            // shrink.
            scaleX = MIN_SCALE + (1 - MIN_SCALE) * scaleFactor;
            scaleY = scaleX;
            int pageHeight = page.getHeight();
            float pivotY = pageHeight * 0.5f;
            translateX = newPosition;
            page.setPivotY(pivotY);
        } else {
            return;
        }

        page.setTranslationX(translateX);
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
