package com.drarivo.suite.nicecountdown.activity;

class TextRestoreCallback implements AddEventActivity.ExpandEndCallback {
    final AddEventActivity activity;

    TextRestoreCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        // After expanding, this copies the typed title back into the display view.
        activity.titleCurrent.setText("" + activity.titleInput.getText());
        activity.titleCurrent.setAlpha(100);
    }
}
