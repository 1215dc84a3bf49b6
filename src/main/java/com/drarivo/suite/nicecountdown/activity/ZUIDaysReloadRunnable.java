/*
 * Calls refreshAdapter on the days activity when run; its body matches ZUIDaysRefreshRunnable.
 */
package com.drarivo.suite.nicecountdown.activity;

class ZUIDaysReloadRunnable implements Runnable {
    final ZUIDaysActivity activity;

    ZUIDaysReloadRunnable(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshAdapter();
    }
}
