package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class HideVideoControlsClickListener implements View.OnClickListener {
    final ZUIDaysVideoActivity activity;

    HideVideoControlsClickListener(ZUIDaysVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.actionArea.setVisibility(View.GONE);
        // restarted is cleared before startPlayback, and playback starts with the controls hidden.
        this.activity.restarted = false;
        this.activity.startPlayback();
    }
}
