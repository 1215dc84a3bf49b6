/*
 * End callback that sets the date layout to GONE once its closing animation finishes, so it no
 * longer takes space in the form.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventDateLayoutHideListener implements AddEventActivity.AnimationEndCallback {
    final AddEventActivity activity;
    AddEventDateLayoutHideListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.dateLayout.setVisibility(View.GONE);
    }
}
