package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.suite.nicecountdown.bus.event.IntPair;
import com.drarivo.suite.nicecountdown.helper.EventStore;

/**
 * Reloads days and updates the pager according to event.first. Code 1 follows a delete (see
 * ConfirmDeleteRunnable). Codes 2 and 0 are handled below.
 */
class RefreshDaysRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;
    final IntPair event;

    RefreshDaysRunnable(ZUIDaysPagerActivity activity, IntPair event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.days = EventStore.loadAllEvents();
        if (event.first == 2) {
            // Codes 2 and 1 build a new adapter, while code 0 keeps the current one and only
            // refreshes it.
            activity.pagerAdapter = activity.new DaysPagerAdapter(activity.getSupportFragmentManager());
            activity.pager.setAdapter(activity.pagerAdapter);
            int position = activity.days.size();
            activity.pager.setCurrentItem(position);

        } else if (event.first == 1) {
            // If the last day was deleted the list is empty, so the activity finishes.
            if (activity.days.size() > 0) {
                activity.pagerAdapter = activity.new DaysPagerAdapter(activity.getSupportFragmentManager());
                activity.pager.setAdapter(activity.pagerAdapter);
                activity.pagerAdapter.refreshPages();

                // Selects the page before the deleted one, and index 0 stays at 0. For example,
                // deleting index 3 selects 2.
                int position = event.second;
                if (position != 0) {
                    --position;
                }
                activity.currentDay = activity.days.get(position);
                activity.pager.setCurrentItem(position);
            } else {
                this.activity.getActivity().finish();
            }
        } else if (event.first == 0) {
            activity.pagerAdapter.refreshPages();

            // event.second is used as-is as an index into the reloaded list.
            activity.currentDay = activity.days.get(event.second);
        }
    }
}
