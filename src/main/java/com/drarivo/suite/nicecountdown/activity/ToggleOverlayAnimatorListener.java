package com.drarivo.suite.nicecountdown.activity;

import android.animation.Animator;
import android.view.View;

import com.drarivo.suite.nicecountdown.utils.PanelAnimUtils;

/**
 * The reverse of ShowOverlayAnimatorListener: it brings the edit panels back and leaves choice
 * mode.
 */
class ToggleOverlayAnimatorListener implements Animator.AnimatorListener {
    final ZUIDaysPagerActivity activity;
    /**
     * When true, edit mode is also left once the animation ends.
     */
    final boolean closeAfter;

    ToggleOverlayAnimatorListener(ZUIDaysPagerActivity activity, boolean closeAfter) {
        this.activity = activity;
        this.closeAfter = closeAfter;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.isPendingAction = true;
        // The panels are made VISIBLE before show(), because entering choice mode had set them to
        // GONE.
        this.activity.deleteButton.setVisibility(View.VISIBLE);
        this.activity.layoutEdit.setVisibility(View.VISIBLE);
        this.activity.layoutDownload.setVisibility(View.VISIBLE);
        this.activity.layoutShare.setVisibility(View.VISIBLE);
        this.activity.layoutAdd.setVisibility(View.VISIBLE);
        PanelAnimUtils.show(this.activity.layoutEdit);
        PanelAnimUtils.show(this.activity.layoutDownload);
        PanelAnimUtils.show(this.activity.layoutShare);
        PanelAnimUtils.show(this.activity.layoutAdd);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Choice mode and the pending flag drop only after the animation. Taps are ignored until
        // then.
        this.activity.layoutChoice.setVisibility(View.GONE);
        this.activity.isPendingAction = false;
        this.activity.isChoiceMode = false;
        // exitEditMode runs last, after the panels are back and choice mode has ended.
        if (this.closeAfter) {
            this.activity.exitEditMode();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
