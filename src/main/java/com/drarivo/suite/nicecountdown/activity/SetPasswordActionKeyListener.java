/*
 * Number-pad callback for the set-password screen: an entered password clears both the indicator
 * and the number view, and a forgotten password does nothing here.
 */
package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.ui.lockpattern.LockCell;
import com.drarivo.ui.lockpattern.LockNumberView;

import java.util.List;

class SetPasswordActionKeyListener implements LockNumberView.LockNumberCallback {
    final SetPasswordActivity activity;

    SetPasswordActionKeyListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends LockCell> void onPasswordEntered(List<T> list) {
        // Clearing both keeps the indicator in step with the pad for the next entry.
        this.activity.lockNumberIndicator.clear();
        this.activity.lockNumberView.clear();
    }

    @Override
    public void onPasswordForgotten() {
        // NO-OP
    }
}
