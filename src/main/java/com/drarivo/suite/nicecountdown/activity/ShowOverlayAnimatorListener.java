package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;
import android.view.View;

import com.drarivo.suite.nicecountdown.utils.PanelAnimUtils;

/**
 * Enters choice mode. The choice panel slides in while the edit, download, share and add panels
 * slide out.
 */
class ShowOverlayAnimatorListener implements Animator.AnimatorListener {
    final ZUIDaysPagerActivity activity;

    ShowOverlayAnimatorListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // isPendingAction stays true until onAnimationEnd. The click handlers check it to ignore
        // taps during the animation.
        this.activity.isPendingAction = true;
        this.activity.isChoiceMode = true;
        this.activity.layoutChoice.setVisibility(View.VISIBLE);
        PanelAnimUtils.show(this.activity.layoutChoice);
        PanelAnimUtils.hide(this.activity.layoutEdit);
        PanelAnimUtils.hide(this.activity.layoutDownload);
        PanelAnimUtils.hide(this.activity.layoutShare);
        PanelAnimUtils.hide(this.activity.layoutAdd);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The panels become GONE only at the end, so their hide animations stay visible while they
        // play.
        this.activity.deleteButton.setVisibility(View.GONE);
        this.activity.layoutEdit.setVisibility(View.GONE);
        this.activity.layoutDownload.setVisibility(View.GONE);
        this.activity.layoutShare.setVisibility(View.GONE);
        this.activity.layoutAdd.setVisibility(View.GONE);
        this.activity.isPendingAction = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
