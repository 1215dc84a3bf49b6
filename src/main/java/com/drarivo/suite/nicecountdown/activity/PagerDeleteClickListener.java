package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

/**
 * Forwards any click on the bound view to the activity's onDeleteClick.
 */
class PagerDeleteClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    PagerDeleteClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onDeleteClick();
    }
}
