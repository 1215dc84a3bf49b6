/*
 * As the title editor closes, copies the typed text back into the displayed title; prefixing ""
 * turns the Editable into a String.
 */
package com.drarivo.suite.nicecountdown.activity;

class TextRestoreCallback implements AddEventActivity.AnimationStartCallback {
    final AddEventActivity activity;

    TextRestoreCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.titleCurrent.setText("" + activity.titleInput.getText());
        activity.titleCurrent.setAlpha(100);
    }
}
