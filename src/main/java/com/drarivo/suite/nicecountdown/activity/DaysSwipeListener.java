/*
 * Turns flings on the drag-sort list into navigation: right-to-left opens the day pager at item 0,
 * and left-to-right opens the ads screen. Each direction sets a lock flag on the activity and
 * posts a runnable that clears it 300 ms later.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.MotionEvent;

import com.garvinex.library.dslv.DragSortListView;

class DaysSwipeListener implements DragSortListView.DragListOnFlingListener {

    final ZUIDaysActivity activity;

    DaysSwipeListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, boolean dragging) {
        try {
            // A fling while an item is dragged is ignored entirely.
            if (dragging) {
                return;
            }
            if (e1 == null || e2 == null) {
                return;
            }
            //垂直方向不能动的超过200
            if (Math.abs(e1.getY() - e2.getY()) > 200) {
                return;
            }
            //从右向左翻
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 150) {
                //如果代表从右向左翻
                if (activity.daysList != null && !activity.daysList.isEmpty()) {
                    activity.adLocked = true;
                    activity.openDayPager(0);
                }
                //每300ms才能翻页一次
                activity.handler.postDelayed(new ResetFlingRunnable(this), 300);
            }
            //从左向右翻
            else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 150) {
                // Until ResetSwipeRunnable clears pagerLocked, DaysItemClickListener ignores row
                // taps.
                activity.pagerLocked = true;
                activity.openAds();
                activity.handler.postDelayed(new ResetSwipeRunnable(this), 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
