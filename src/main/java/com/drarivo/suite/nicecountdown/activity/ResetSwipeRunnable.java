/*
 * Clears pagerLocked 300 ms after a left-to-right fling, so that DaysItemClickListener opens the
 * pager on row taps again.
 */
package com.drarivo.suite.nicecountdown.activity;

class ResetSwipeRunnable implements Runnable {
    final DaysSwipeListener swipeListener;

    ResetSwipeRunnable(DaysSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void run() {
        swipeListener.activity.pagerLocked = false;
    }
}
