/*
 * End callback that sets the repeat layout to GONE after its closing animation, so the collapsed
 * section no longer takes space.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventRepeatLayoutHideListener implements AddEventActivity.AnimationEndCallback {
    final AddEventActivity activity;

    AddEventRepeatLayoutHideListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.repeatLayout.setVisibility(View.GONE);
    }
}
