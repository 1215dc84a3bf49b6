package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class RecoverShowProgressRunnable implements Runnable {
    final RecoverActivity.RecoverShowLoginTask parent;

    RecoverShowProgressRunnable(RecoverActivity.RecoverShowLoginTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Despite the name, this shows the login layout and hides the recover layout.
        this.parent.activity.layoutLogin.setVisibility(View.VISIBLE);
        this.parent.activity.layoutRecover.setVisibility(View.GONE);
    }
}
