/*
 * After layout, decides whether the action-bar title can stay centred across the screen or must be
 * padded to sit between the back button and the right action area. BaseActionBarActivity posts it
 * to the title view so that all of these widths are already measured.
 */
package com.drarivo.ui.base;

import android.util.TypedValue;
import android.view.View;

class TitlePaddingAdjuster implements Runnable {
    final BaseActionBarActivity activity;

    TitlePaddingAdjuster(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int leftWidth = activity.backButton.getWidth();
        int rightWidth = activity.rightActionArea.getWidth();
        int titleWidth = activity.titleText.getWidth();
        int screenPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.displayMetrics);
        // Example at density 2 on a 720 px screen: the 32 px margin leaves 688. With back and
        // right areas of 100 px each, a 400 px title fits (400 ≤ 488) and its half, 200, is under
        // 344 − 100, so padding is cleared. A 500 px title fails the fit test.
        int screenWidth = activity.displayMetrics.widthPixels - screenPadding;
        boolean isTitleFitOnScreen = titleWidth <= screenWidth - leftWidth - rightWidth;
        boolean isTitleCentered = titleWidth / 2 < screenWidth / 2 - leftWidth;
        if (isTitleFitOnScreen && isTitleCentered) {
            activity.titleText.setPadding(0, 0, 0, 0);
        } else {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.displayMetrics);
            int paddingLeft = padding + leftWidth;
            // Right padding is added only while the commit button is visible; otherwise the title
            // may extend to the right edge.
            int paddingRight = activity.commitButton.getVisibility() == View.VISIBLE ?
                    padding + rightWidth : 0;
            activity.titleText.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }
}
