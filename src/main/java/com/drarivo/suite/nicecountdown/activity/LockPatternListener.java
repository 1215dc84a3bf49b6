/*
 * Connects the lock pattern widget to LockActivity: a finished pattern goes to verifyPattern, and
 * the indicator turns white while a pattern is drawn.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.graphics.Color;

import com.drarivo.ui.lockpattern.LockCell;
import com.drarivo.ui.lockpattern.LockPatternCallback;

import java.util.List;

class LockPatternListener implements LockPatternCallback {
    final LockActivity activity;

    LockPatternListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public <T extends LockCell> void onPatternDetected(List<T> pattern) {
        // Only a completed pattern is passed on to verifyPattern; start and clear events are
        // ignored.
        this.activity.verifyPattern(pattern);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public <T extends LockCell> void onPatternProgress(List<T> pattern) {
        // An empty progress list leaves the indicator color unchanged, so white appears only after
        // at least one cell is selected.
        if (pattern.size() > 0) {
            this.activity.lockIndicator.setColor(Color.WHITE);
        }
    }
}
