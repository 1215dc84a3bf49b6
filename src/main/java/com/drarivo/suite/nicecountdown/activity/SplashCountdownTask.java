/*
 * Timer task that forwards each tick to the UI thread as a SplashCountdownTick, since the tick
 * updates views and starts activities.
 */
package com.drarivo.suite.nicecountdown.activity;

import java.util.TimerTask;

//倒计时
class SplashCountdownTask extends TimerTask {
    final SplashActivity activity;

    SplashCountdownTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SplashCountdownTick(this));
    }
}
