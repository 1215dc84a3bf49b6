/*
 * Handles the keyboard Done action on a text field by hiding the soft keyboard and then collapsing
 * the title layout through toggleTitleLayout(false).
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class AddEventEditorActionListener implements TextView.OnEditorActionListener {
    final AddEventActivity activity;
    AddEventEditorActionListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only while the input method is active, but the title layout
            // collapses either way.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            activity.toggleTitleLayout(false);
            // Returning true marks Done as handled so the default editor action is skipped; other
            // actions return false and pass through.
            result = true;
        }

        return result;
    }

}
