/*
 * Starts the add-event screen 400 ms after a tap by posting AddEventDelayedRunnable to the
 * activity's handler; each tap posts its own runnable.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventClickListener implements View.OnClickListener {
    final ZUIDaysActivity activity;

    AddEventClickListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //延迟启动
        activity.handler.postDelayed(new AddEventDelayedRunnable(this), 400);
    }
}
