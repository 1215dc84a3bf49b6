/*
 * Listener on the floating view that finishes the ads activity on a left swipe and ignores swipes
 * in any other direction.
 */
package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.suite.nicecountdown.view.FloatViewController;

class AdsFloatViewCloseListener implements FloatViewController.FloatListener {
    final AdsActivity activity;

    AdsFloatViewCloseListener(final AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe(FloatViewController.SwipeDirection direction) {
        if (direction == FloatViewController.SwipeDirection.LEFT) {
            activity.finish();
        }
    }
}
