package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.suite.nicecountdown.widget.vvp.ScalePageTransformer;

class PagerRefreshRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;

    PagerRefreshRunnable(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The first argument, true, turns on reverse drawing order for ScalePageTransformer.
        activity.pager.setPageTransformer(true, new ScalePageTransformer());
    }
}
