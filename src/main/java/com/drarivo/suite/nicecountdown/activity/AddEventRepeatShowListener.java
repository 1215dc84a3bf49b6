/*
 * Start callback as the repeat picker opens: flags it open, makes the repeat layout visible and
 * fades out the current repeat text and the colour row.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class AddEventRepeatShowListener implements AddEventActivity.AnimationStartCallback {
    final AddEventActivity activity;

    AddEventRepeatShowListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.isRepeatOpen = true;
        activity.repeatLayout.setVisibility(View.VISIBLE);
        ViewAnimUtils.fadeOut(activity.repeatCurrent);
        ViewAnimUtils.fadeOut(activity.colorItem);
    }
}
