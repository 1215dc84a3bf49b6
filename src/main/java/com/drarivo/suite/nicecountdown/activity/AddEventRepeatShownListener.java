/*
 * End callback once the repeat picker has opened: removes the colour row from layout and presets
 * the picker to the repeat text now shown.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventRepeatShownListener implements AddEventActivity.AnimationEndCallback{
    final AddEventActivity activity;
    AddEventRepeatShownListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.colorItem.setVisibility(View.GONE);
        activity.repeatPicker.setPickRepeat("" + activity.repeatCurrent.getText());
    }
}
