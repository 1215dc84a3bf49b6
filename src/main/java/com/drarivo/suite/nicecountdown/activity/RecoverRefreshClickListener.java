/*
 * A tap only opens the clear-data dialog through showClearDataDialog; nothing is cleared here.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class RecoverRefreshClickListener implements View.OnClickListener {
    final RecoverActivity activity;

    RecoverRefreshClickListener(RecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showClearDataDialog();
    }
}
