package com.drarivo.suite.nicecountdown.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch on the detail pager to the fragment's gesture detector and returns false so
 * the pager still scrolls.
 */
class PagerTouchListener implements View.OnTouchListener {
    final CountDownDetailFragment owner;

    PagerTouchListener(CountDownDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        return false;
    }
}
