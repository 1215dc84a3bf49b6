package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;

class GuideDismissClickListener implements View.OnClickListener {
    final ZUIDaysPagerActivity activity;
    final CountdownPrefs prefs;

    GuideDismissClickListener(ZUIDaysPagerActivity activity, CountdownPrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        this.activity.guidePage.setVisibility(View.GONE);
        // Hides the guide, records GUIDE_FOR_PAGER as 1, and turns paging back on.
        this.prefs.putInt("GUIDE_FOR_PAGER", 1);
        this.activity.pager.setPagingEnabled(true);
    }
}
