package com.drarivo.share.api;

import com.drarivo.share.manager.ShareManager;

/**
 * Receives the outcome of a share started through ShareManager. Every method does nothing unless
 * overridden.
 */
public abstract class ShareCallbackAdapter {

    public void onShareSuccess(ShareManager.ShareResult result) {
    }

    public void onShareFail(ShareManager.ShareResult result) {
    }

    /**
     * The app of the chosen channel is not installed, so nothing was shared.
     */
    public void onShareClientUnavailable() {
    }
}
