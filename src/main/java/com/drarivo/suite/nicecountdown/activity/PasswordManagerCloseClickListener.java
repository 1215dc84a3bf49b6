/*
 * Closes the password manager screen on tap; this listener sets no result of its own.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class PasswordManagerCloseClickListener implements View.OnClickListener {
    final PasswordManagerActivity activity;

    PasswordManagerCloseClickListener(PasswordManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
