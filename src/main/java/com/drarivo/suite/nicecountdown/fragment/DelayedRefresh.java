/*
 * Runnable that reads owner.model.imagePath when it runs, not when it is constructed, and passes
 * it with owner.imageView to the fragment's loadImage.
 */
package com.drarivo.suite.nicecountdown.fragment;

class DelayedRefresh implements Runnable {

    final CountDownDetailFragment owner;

    DelayedRefresh(CountDownDetailFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.loadImage(owner.model.imagePath, owner.imageView);
    }
}
