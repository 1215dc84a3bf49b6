/*
 * Confirm-button listener that defers the dialog's close by 300 ms, posting DelayedFinishRunnable
 * on the handler the dialog created on the main thread.
 */
package com.garvinex.library.ui;

import android.view.View;

class DelayedFinishClickListener implements View.OnClickListener {

    final UpgradeDialog dialog;

    DelayedFinishClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handler.postDelayed(new DelayedFinishRunnable(this), 300);
    }

}
