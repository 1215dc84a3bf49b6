package com.drarivo.suite.nicecountdown.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class DaysPagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ZUIDaysPagerActivity activity;

    DaysPagerPageChangeListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Swipe-back is enabled only when position is 0. Any later page disables it.
        if (position > 0)
            this.activity.setSwipeBackEnabled(false);
        else
            this.activity.setSwipeBackEnabled(true);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentDay in step with the selected page. position must be a valid index into
        // days.
        this.activity.currentDay = this.activity.days.get(position);
        if (position > 0)
            this.activity.setSwipeBackEnabled(false);
        else
            this.activity.setSwipeBackEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager is idle, the current page's view is raised above its neighbours. It is
        // found by an Integer tag equal to its index.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int index = this.activity.pager.getCurrentItem();
            View v = this.activity.pager.findViewWithTag(index);

            if (v != null)
                v.bringToFront();
        }
    }
}
