/*
 * Click handler on the pager screen: it ends editing, notifies EventBus subscribers that data
 * changed, and schedules AddEventRunnable.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;

import de.greenrobot.event.EventBus;

class PagerAddEventClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    PagerAddEventClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves edit mode first.
        this.activity.exitEditMode();
        // Posted to the default EventBus right away, before the delayed runnable is queued.
        EventBus.getDefault().post(new DataChangedEvent());
        // A new Handler binds to the current thread's Looper, which is the main thread for click
        // callbacks.
        final Handler handler = new Handler();
        // AddEventActivity opens 350 ms after edit mode is left.
        handler.postDelayed(new AddEventRunnable(this), 350);
    }
}
