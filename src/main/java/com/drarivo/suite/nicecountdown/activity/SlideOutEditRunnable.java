/*
 * Shifts layoutEdit left by its right edge so it sits fully off screen. Run it after layout, when
 * getRight() is set.
 */
package com.drarivo.suite.nicecountdown.activity;

class SlideOutEditRunnable implements Runnable {
    final ZUIDaysPagerActivity activity;

    SlideOutEditRunnable(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //移出编辑下载栏目
        activity.layoutEdit.setTranslationX(-activity.layoutEdit.getRight());
    }
}
