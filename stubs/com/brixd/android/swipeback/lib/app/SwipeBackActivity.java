package com.brixd.android.swipeback.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stand-in for the vendor's repackaged swipe-back library (no registry serves it): a
 * FragmentActivity whose content follows a drag that starts at the left edge; let go past a third
 * of the width, the activity finishes, else the content slides back.
 */
public class SwipeBackActivity extends FragmentActivity {

    private boolean swipeBackEnabled = true;
    private boolean tracking;
    private boolean swiping;
    private float downX;
    private float downY;

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float edge = 20 * getResources().getDisplayMetrics().density;
            tracking = swipeBackEnabled && ev.getX() < edge;
            swiping = false;
            downX = ev.getX();
            downY = ev.getY();
        } else if (tracking && action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (!swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                    && dx > Math.abs(ev.getY() - downY)) {
                // The drag is ours from now on: the views below get a cancel.
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                content.setTranslationX(Math.max(0, dx));
                return true;
            }
        } else if (tracking && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            tracking = false;
            if (swiping) {
                swiping = false;
                if (action == MotionEvent.ACTION_UP && ev.getX() - downX > content.getWidth() / 3f) {
                    finish();
                } else {
                    content.animate().translationX(0);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
