/*
 * Start callback as the repeat picker closes: flags it closed, shows the picked repeat text and
 * fades the current value and colour row back in.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class AddEventRepeatCallback implements AddEventActivity.AnimationStartCallback {
    final AddEventActivity activity;
    AddEventRepeatCallback(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.isRepeatOpen = false;
        activity.repeatCurrent.setText("" + activity.repeatPicker.getPickRepeatText());
        ViewAnimUtils.fadeIn(activity.repeatCurrent);
        // Made visible before fading because the open path leaves colorItem GONE.
        activity.colorItem.setVisibility(View.VISIBLE);
        ViewAnimUtils.fadeIn(activity.colorItem);
    }
}
