/*
 * Opens SetPasswordActivity in MODIFY mode for a result, under request code 100, so the outcome
 * returns to the password manager's onActivityResult.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

class PasswordModifyClickListener implements View.OnClickListener {
    final PasswordManagerActivity activity;

    PasswordModifyClickListener(PasswordManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getActivity(), SetPasswordActivity.class);
        intent.putExtra("EXTRA_MODE", SetPasswordActivity.PasswordMode.MODIFY);
        // The mode enum travels in the EXTRA_MODE extra; SetPasswordActivity reads it from there.
        this.activity.startActivityForResult(intent, 100);
    }
}
