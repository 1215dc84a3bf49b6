/*
 * Click handler for the upgrade dialog's cancel button; it finishes the UpgradeDialog it was given
 * and does nothing else.
 */
package com.garvinex.library.ui;

import android.view.View;

/**
 * Closes the upgrade screen without updating.
 */
class CancelClickListener implements View.OnClickListener {

    final UpgradeDialog dialog;

    CancelClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
