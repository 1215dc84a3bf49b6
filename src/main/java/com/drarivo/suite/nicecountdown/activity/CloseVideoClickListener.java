package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class CloseVideoClickListener implements View.OnClickListener {
    final ZUIDaysVideoActivity activity;

    CloseVideoClickListener(ZUIDaysVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stops playback only when a player exists and is playing. finish() runs either way.
        if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
            this.activity.mediaPlayer.stop();
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
