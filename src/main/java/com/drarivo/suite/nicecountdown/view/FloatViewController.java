/*
 * A RelativeLayout that feeds every touch passing through it to a GestureDetector without
 * consuming it, so children still get normal touch handling. The detector calls back into this
 * class. Only onFling acts, and it reports a mostly horizontal leftward fling to the listener set
 * with setOnFloatListener. No other direction is ever reported.
 */
package com.drarivo.suite.nicecountdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FloatViewController extends RelativeLayout
        implements GestureDetector.OnGestureListener {

    protected FloatListener         listener;
    protected GestureDetector       gestureDetector;

    public enum SwipeDirection {
        LEFT, RIGHT
    }

    public interface FloatListener {
        public void onSwipe(SwipeDirection direction);
    }

    public FloatViewController(Context context) {
        this(context, null);
    }

    public FloatViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatViewController(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so swipe detection never stops the event from reaching
        // children.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnFloatListener(FloatListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here doesn't stop onFling, because the detector is fed directly on every
        // dispatch.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) { }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // The thresholds are raw pixels and pixels per second, not scaled for screen density.
        float swipeMinDistance = 100;
        float swipeThresholdVelocity = 150;
        float maxOffPath = 200;

        boolean result = false;

        try {
            if (e1 != null && e2 != null) {
                // A vertical drift over 200 px means the gesture isn't treated as a swipe.
                if (Math.abs(e1.getY() - e2.getY()) > maxOffPath) {
                    return false;
                }
                // Example: a start x of 400 and an end x of 250 give 150 > 100, and velocityX -800
                // has |800| > 150, so LEFT fires. Rightward moves give a negative difference and
                // never match.
                if (e1.getX() - e2.getX() > swipeMinDistance
                        && Math.abs(velocityX) > swipeThresholdVelocity) {
                    // With no listener set, the NullPointerException is caught below, printed, and
                    // false is returned.
                    listener.onSwipe(SwipeDirection.LEFT);
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
