/*
 * When run, it resumes the guide video's MediaPlayer, but only if the screen is on and a player is
 * set.
 */
package com.drarivo.suite.nicecountdown.activity;

class GuideVideoResumeRunnable implements Runnable {
    final GuideVideoActivity activity;

    GuideVideoResumeRunnable(GuideVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null player skips the call rather than throwing.
        if (this.activity.powerManager.isScreenOn() && this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.start();
        }
    }
}
