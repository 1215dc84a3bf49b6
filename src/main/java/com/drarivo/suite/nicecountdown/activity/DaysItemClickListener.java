/*
 * Opens the day pager at the tapped row unless pagerLocked is set; DaysSwipeListener sets that
 * flag for 300 ms after a left-to-right fling, blocking row taps in that window.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;
import android.widget.AdapterView;

class DaysItemClickListener implements AdapterView.OnItemClickListener {
    final ZUIDaysActivity activity;

    DaysItemClickListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!activity.pagerLocked) {
            activity.openDayPager(i);
        }
    }
}
