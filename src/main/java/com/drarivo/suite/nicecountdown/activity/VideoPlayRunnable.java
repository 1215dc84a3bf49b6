/*
 * Starts the video activity's media player, but only while the screen is on and the player is not
 * null; otherwise the run does nothing.
 */
package com.drarivo.suite.nicecountdown.activity;

class VideoPlayRunnable implements Runnable {
    final ZUIDaysVideoActivity activity;

    VideoPlayRunnable(ZUIDaysVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.powerManager.isScreenOn() && activity.mediaPlayer != null) {
            activity.mediaPlayer.start();
        }
    }
}
