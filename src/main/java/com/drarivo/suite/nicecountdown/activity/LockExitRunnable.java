/*
 * Leaves the lock screen by choosing the next screen from the class stored in fromActivity.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;

import com.drarivo.suite.nicecountdown.helper.NotificationHelper;

class LockExitRunnable implements Runnable {
    final LockActivity activity;

    LockExitRunnable(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The destination depends on fromActivity. SplashActivity leads to ZUIDaysActivity,
        // NotificationHelper leads to AddEventActivity, and anything else just closes the lock.
        if (this.activity.fromActivity == SplashActivity.class) {
            Intent intent = new Intent(this.activity.getActivity(), ZUIDaysActivity.class);
            this.activity.startActivity(intent);
            // Finishing after startActivity removes the lock screen from the back stack, so Back
            // from the next screen does not return to it.
            this.activity.finish();
        } else if (this.activity.fromActivity == NotificationHelper.class) {
            Intent intent = new Intent(this.activity.getActivity(), AddEventActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            // Any other origin, including a null fromActivity, only closes the lock and shows
            // whatever screen lies beneath it.
            this.activity.finish();
        }
    }
}
