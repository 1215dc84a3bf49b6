/*
 * One countdown tick on the UI thread: shows the remaining count, then decrements it. Once the
 * count drops below zero, it cancels the timer and leaves the splash for the main list or
 * LockActivity.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;

import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.ussuite.nicecountdown.R;

class SplashCountdownTick implements Runnable {
    final SplashCountdownTask task;

    SplashCountdownTick(SplashCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.remainingSeconds > 0) {
            task.activity.pastAdTextView.setText(String.format(task.activity.getString(R.string.pass_seconds), task.activity.remainingSeconds));
        }
        // Example: from 2, ticks show 2 and then 1; the third tick shows nothing and takes the
        // count to -1, which triggers the exit.
        task.activity.remainingSeconds--;
        if (task.activity.remainingSeconds < 0) {
            // Cancelling first stops the timer from scheduling more ticks.
            task.activity.countdownTimer.cancel();
            Class clazz = ZUIDaysActivity.class;
            if (PasswordPrefs.isPasswordSet(task.activity.getContext())) {
                clazz = LockActivity.class;
            }
            Intent intent = new Intent(task.activity, clazz);
            intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
            task.activity.startActivity(intent);
            task.activity.finish();
        }
    }
}
