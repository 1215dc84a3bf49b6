/*
 * Click handler that closes the backup screen by finishing its activity, with no transition
 * override.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class BackupCloseClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupCloseClickListener(final BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
