/*
 * Runs whenever the popup closes and hides the background frame behind it with its out animation.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.drarivo.ussuite.nicecountdown.R;

class AddEventPopupDismissListener implements PopupWindow.OnDismissListener {
    final AddEventActivity activity;

    AddEventPopupDismissListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The animation is attached before GONE so the frame animates out instead of vanishing at
        // once.
        activity.backgroundFrame.setAnimation(AnimationUtils.loadAnimation(activity.getContext(), R.anim.setting_notify_background_out));
        activity.backgroundFrame.setVisibility(View.GONE);
    }
}
