/*
 * Makes the title layout visible as its expand animation starts, so the animation can be seen, and
 * animates the current title text in.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;

class PanelShowCallback implements AddEventActivity.AnimationStartCallback{
    final AddEventActivity activity;

    PanelShowCallback(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.titleLayout.setVisibility(View.VISIBLE);
        ViewAnimUtils.animateIn(activity.titleCurrent);
    }
}
