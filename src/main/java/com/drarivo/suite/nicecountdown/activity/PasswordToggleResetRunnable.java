package com.drarivo.suite.nicecountdown.activity;

class PasswordToggleResetRunnable implements Runnable {
    final PasswordToggleListener owner;
    final boolean checked;

    PasswordToggleResetRunnable(PasswordToggleListener owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        // The listener is detached around setChecked so the revert doesn't launch
        // SetPasswordActivity again. It must be reattached as checkedListener.
        this.owner.activity.passwordSwitch.setOnCheckedChangeListener(null);
        this.owner.activity.passwordSwitch.setChecked(!this.checked);
        this.owner.activity.passwordSwitch.setOnCheckedChangeListener(this.owner.activity.checkedListener);
    }
}
