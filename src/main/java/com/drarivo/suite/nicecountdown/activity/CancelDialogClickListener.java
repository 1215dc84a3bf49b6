package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

/**
 * Empty handler for AboutWeixinCopyListener's dialog, so this button adds no action of its own.
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final AboutWeixinCopyListener owner;

    CancelDialogClickListener(AboutWeixinCopyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
