/*
 * Click handler that closes the ads screen by finishing its activity, with no transition override.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

class AdsCloseClickListener implements View.OnClickListener {
    final AdsActivity activity;

    AdsCloseClickListener(final AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
