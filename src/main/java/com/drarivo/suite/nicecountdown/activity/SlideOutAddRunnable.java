package com.drarivo.suite.nicecountdown.activity;

class SlideOutAddRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;

    SlideOutAddRunnable(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Moves layoutAdd fully off to the left. This needs layout done, since getRight() is 0
        // before.
        this.activity.layoutAdd.setTranslationX(-this.activity.layoutAdd.getRight());
    }
}
