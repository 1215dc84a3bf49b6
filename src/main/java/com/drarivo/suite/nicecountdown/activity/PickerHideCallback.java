package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class PickerHideCallback implements AddEventActivity.CollapseEndCallback {
    final AddEventActivity activity;

    PickerHideCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        // Hides the items that PickerShowCallback animates in, once the collapse has finished.
        activity.repeatItem.setVisibility(View.GONE);
        activity.colorItem.setVisibility(View.GONE);
    }
}
