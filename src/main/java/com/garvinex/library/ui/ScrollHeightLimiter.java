/*
 * Global layout listener that caps the description's scroll area once the text view reports more
 * than 10 lines, a count known only after layout. It sets the height to the dialog's maxHeightDp
 * in pixels and then unregisters itself.
 */
package com.garvinex.library.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener {

    final ScrollView scrollView;
    final UpgradeDialog dialog;
    final TextView textView;

    ScrollHeightLimiter(UpgradeDialog dialog, ScrollView scrollView, TextView textView) {
        this.dialog = dialog;
        this.scrollView = scrollView;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // The cast requires the ScrollView's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                .getLayoutParams();
        int lineCount = textView.getLineCount();
        // With 10 lines or fewer the listener stays registered and checks again on every later
        // layout pass.
        if (params != null) {
            if (lineCount > 10) {
                // For example, 250 dp at density 2.0 gives 500 px.
                params.height = (int) dialog.dpToPx(dialog.maxHeightDp);
                scrollView.requestLayout();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    scrollView.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                } else {
                    scrollView.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                }
            }
        }
    }
}
