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
        // The destination depends on targetClass. SplashActivity leads to ZUIDaysActivity,
        // NotificationHelper leads to AddEventActivity, and anything else just closes the lock.
        if (this.activity.targetClass == SplashActivity.class) {
            Intent intent = new Intent(this.activity.getActivity(), ZUIDaysActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if (this.activity.targetClass == NotificationHelper.class) {
            Intent intent = new Intent(this.activity.getActivity(), AddEventActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
