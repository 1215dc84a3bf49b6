/*
 * Closes the color selector on tap without calling setResult, so this listener hands no color back
 * to the caller.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class ColorSelectorCloseClickListener implements View.OnClickListener {
    final EventColorSelectorActivity activity;

    ColorSelectorCloseClickListener(EventColorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
