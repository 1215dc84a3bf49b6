/*
 * Hides the drag-list guide overlay on tap and stores false under "GUIDE_FOR_DRAG_LIST" in
 * CountdownPrefs; that key must match wherever the guide flag is read.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;

class GuideDismissListener implements View.OnClickListener {
    final ZUIDaysActivity activity;
    final CountdownPrefs prefs;

    GuideDismissListener(ZUIDaysActivity activity, CountdownPrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view) {
        activity.guideLayout.setVisibility(View.GONE);
        prefs.putBoolean("GUIDE_FOR_DRAG_LIST", false);
    }
}
