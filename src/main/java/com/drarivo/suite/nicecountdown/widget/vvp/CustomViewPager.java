/*
 * A ViewPager whose swipe handling can be switched off. While pagingEnabled is false, both touch
 * methods return false, so the pager neither takes a drag from its children nor scrolls on its own
 * touches.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
    
    /**
     * Gates only the touch paths; it starts as true.
     */
    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
