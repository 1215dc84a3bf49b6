/*
 * Routes a finished pattern on the set-password screen to the handler for the activity's current
 * mode, which is ADD, REMOVE or MODIFY. Start and clear events are ignored, and progress recolors
 * the indicator.
 */
package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.ui.lockpattern.LockCell;
import com.drarivo.ui.lockpattern.LockPatternCallback;

import java.util.List;

class SetPasswordModeListener implements LockPatternCallback {
    final SetPasswordActivity activity;

    SetPasswordModeListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
   // NO-OP
    }

    @Override
    public <T extends LockCell> void onPatternDetected(List<T> pattern) {
        // The mode is read when each pattern is detected, so a change to activity.mode takes
        // effect with the next pattern.
        switch (activity.mode) {
            case ADD:
                activity.handleAddPattern(pattern);
                return;
            case REMOVE:
                activity.handleRemovePattern(pattern);
                return;
            case MODIFY:
                activity.handleModifyPattern(pattern);
                return;
            // A mode outside the three cases drops the pattern without any feedback.
            default:
                return;
        }
    }

    @Override
    public void onPatternCleared() {
    // NO-OP
    }

    @Override
    public <T extends LockCell> void onPatternProgress(List<T> pattern) {
        // Only non-empty progress sets this fixed indicator color; an empty list leaves the color
        // as it was.
        if (pattern.size() > 0) {
            this.activity.lockNumberIndicator.setColor(0xff00b1d7);
        }
    }
}
