/*
 * Closes the set-password screen on tap; this listener sets no result for the caller.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class SetPasswordCloseClickListener implements View.OnClickListener {
    final SetPasswordActivity activity;

    SetPasswordCloseClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
