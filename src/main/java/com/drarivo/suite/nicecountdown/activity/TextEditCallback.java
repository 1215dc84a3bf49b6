package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.suite.nicecountdown.utils.ActivityHelper;

/**
 * When the collapse ends, this turns the displayed title into editable input.
 */
class TextEditCallback implements AddEventActivity.AnimationEndCallback {
    final AddEventActivity activity;

    TextEditCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        // The keyboard opens only after the collapse animation has finished.
        ActivityHelper.showSoftInput(activity.getContext());
        // copy the shown title into the input and put the cursor at its end
        activity.titleInput.setText("" + activity.titleCurrent.getText());
        activity.titleInput.setSelection(activity.titleCurrent.getText().length());
    }
}
