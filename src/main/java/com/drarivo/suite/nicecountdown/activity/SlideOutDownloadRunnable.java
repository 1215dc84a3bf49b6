package com.drarivo.suite.nicecountdown.activity;

class SlideOutDownloadRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;

    SlideOutDownloadRunnable(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Moves layoutDownload fully off to the left. This needs layout done, since getRight() is
        // 0 before.
        this.activity.layoutDownload.setTranslationX(-this.activity.layoutDownload.getRight());
    }
}
