package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

/**
 * Click listener that deliberately does nothing.
 */
class EmptyVideoClickListener implements View.OnClickListener {
    final ZUIDaysVideoActivity activity;

    EmptyVideoClickListener(ZUIDaysVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Setting this as a view's listener makes the view clickable, so it takes taps without acting
     * on them.
     */
    @Override
    public void onClick(View v) {

    }
}
