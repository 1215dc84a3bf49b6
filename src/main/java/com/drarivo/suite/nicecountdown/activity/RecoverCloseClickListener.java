/*
 * Closes the recover screen on tap; this listener sets no result and starts no recovery work.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class RecoverCloseClickListener implements View.OnClickListener {
    final RecoverActivity activity;

    RecoverCloseClickListener(RecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
