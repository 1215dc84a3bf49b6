/*
 * Click handler that finishes the about activity and swaps its exit animation for a downward slide
 * pair.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

class AboutCloseListener implements View.OnClickListener {
    final AboutZuimeiActivity activity;

    AboutCloseListener(final AboutZuimeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Runs after finish() so the animation pair applies to this closing screen.
        activity.getActivity().overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }
}
