/*
 * Calls refreshAdapter on the days activity when run, so a refresh can be scheduled.
 */
package com.drarivo.suite.nicecountdown.activity;

class ZUIDaysRefreshRunnable implements Runnable {
    final ZUIDaysActivity activity;

    ZUIDaysRefreshRunnable(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshAdapter();
    }
}
