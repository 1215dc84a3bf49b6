package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

/**
 * Removes the repeat layout once the collapse animation finishes.
 */
class AddEventNotifyHideListener implements AddEventActivity.AnimationEndCallback {
    final AddEventActivity activity;

    AddEventNotifyHideListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.repeatLayout.setVisibility(View.GONE);
    }
}
