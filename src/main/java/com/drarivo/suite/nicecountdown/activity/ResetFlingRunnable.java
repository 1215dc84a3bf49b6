/*
 * Clears adLocked 300 ms after a right-to-left fling in DaysSwipeListener, ending the lock that
 * fling set.
 */
package com.drarivo.suite.nicecountdown.activity;

class ResetFlingRunnable implements Runnable {
    final DaysSwipeListener swipeListener;

    ResetFlingRunnable(DaysSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void run() {
        swipeListener.activity.adLocked = false;
    }
}
