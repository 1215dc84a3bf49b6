/*
 * Hides the title layout once its collapse animation ends; GONE also removes the space it took in
 * the layout.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class PanelHideCallback implements AddEventActivity.AnimationEndCallback {
    final AddEventActivity activity;

    PanelHideCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.titleLayout.setVisibility(View.GONE);
    }
}
