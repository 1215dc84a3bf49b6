package com.drarivo.suite.nicecountdown.activity;

class SlideOutShareRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;

    SlideOutShareRunnable(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Moves layoutShare fully off to the left. This needs layout done, since getRight() is 0
        // before.
        this.activity.layoutShare.setTranslationX(-this.activity.layoutShare.getRight());
    }
}
