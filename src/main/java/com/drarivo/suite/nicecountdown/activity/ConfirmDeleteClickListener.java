package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;

    ConfirmDeleteClickListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored while a panel animation is running, so it cannot queue a second delete.
        if (!this.activity.isPendingAction) {
            this.activity.animateChoice(true);
            final Handler handler = new Handler();
            // The delete runs 350 ms later, after the choice animation has started.
            handler.postDelayed(new ConfirmDeleteRunnable(this), 350);

        }
    }
}
