/*
 * Turns a switch change into a password request: checking opens SetPasswordActivity in ADD mode
 * and unchecking opens it in REMOVE mode, both for a result under request code 100.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PasswordManagerActivity activity;

    PasswordToggleListener(PasswordManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Intent intent = new Intent(this.activity.getActivity(), SetPasswordActivity.class);
        if (isChecked) {
            intent.putExtra("EXTRA_MODE", SetPasswordActivity.PasswordMode.ADD);
        } else {
            intent.putExtra("EXTRA_MODE", SetPasswordActivity.PasswordMode.REMOVE);
        }
        this.activity.startActivityForResult(intent, 100);
        // After 300 ms the switch is set back to the opposite of isChecked. For example, turning
        // it on launches ADD mode and then flips the switch back to off.
        this.activity.handler.postDelayed(new PasswordToggleResetRunnable(this, isChecked), 300);
    }
}
