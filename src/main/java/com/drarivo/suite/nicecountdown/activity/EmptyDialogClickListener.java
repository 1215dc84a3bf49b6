/*
 * Dialog click listener with an empty body, so a press triggers nothing beyond the dialog's own
 * handling.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    EmptyDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
