/*
 * Number-pad callback on the lock screen: an entered password clears the indicator and the number
 * view, and a forgotten password shows the lost_pwd toast.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.widget.Toast;

import com.drarivo.ui.lockpattern.LockCell;
import com.drarivo.ui.lockpattern.LockNumberView;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.List;

class LockLostPasswordListener implements LockNumberView.LockNumberCallback {
    final LockActivity activity;

    LockLostPasswordListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends LockCell> void onPasswordEntered(List<T> list) {
        // Both widgets are cleared together, so the next entry starts from an empty state on each.
        this.activity.lockIndicator.clear();
        this.activity.lockNumberView.clear();
    }

    @Override
    public void onPasswordForgotten() {
        Toast.makeText(this.activity.getContext(), R.string.lost_pwd, Toast.LENGTH_SHORT).show();
    }
}
