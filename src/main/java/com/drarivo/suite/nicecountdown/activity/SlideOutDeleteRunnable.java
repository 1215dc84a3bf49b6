package com.drarivo.suite.nicecountdown.activity;

class SlideOutDeleteRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;

    SlideOutDeleteRunnable(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Moves layoutDelete fully off to the left. This needs layout done, since getRight() is 0
        // before.
        this.activity.layoutDelete.setTranslationX(-this.activity.layoutDelete.getRight());
    }
}
