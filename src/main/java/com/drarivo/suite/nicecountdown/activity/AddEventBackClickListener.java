/*
 * Click handler that closes the add-event screen by finishing its activity, keeping the default
 * transition since none is overridden here.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AddEventBackClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    AddEventBackClickListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
