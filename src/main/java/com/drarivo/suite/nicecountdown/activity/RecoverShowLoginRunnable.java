/*
 * Runnable that swaps RecoverActivity's recover layout for its login layout, reaching the activity
 * through the enclosing RecoverShowLoginTask.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class RecoverShowLoginRunnable implements Runnable {
    final RecoverActivity.RecoverShowLoginTask parent;

    RecoverShowLoginRunnable(RecoverActivity.RecoverShowLoginTask parent) {
        this.parent = parent;
    }

    /**
     * It touches views, so it must be posted to the main thread.
     */
    @Override
    public void run() {
        // Shows the login layout and hides the recover layout.
        this.parent.activity.layoutLogin.setVisibility(View.VISIBLE);
        this.parent.activity.layoutRecover.setVisibility(View.GONE);
    }
}
