package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.share.manager.ShareManager;
import com.drarivo.ussuite.nicecountdown.R;

class MoreSysShareRunnable implements Runnable {
    final MoreSysShareClickListener owner;

    MoreSysShareRunnable(MoreSysShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String shareImagePath = this.owner.activity.saveShareImage();
        // The system share gets the application context. The link is joined to the share text with
        // a leading space.
        ShareManager.getInstance(this.owner.activity.getActivity()).shareSystem(this.owner.activity.getActivity().getApplicationContext(), shareImagePath,
                this.owner.activity.getString(R.string.share_content_str) + " http://countdown.example/?utm_source=count_down_android&utm_medium=video&utm_campaign=referral");
        // Re-enables the button as soon as shareSystem returns.
        this.owner.activity.moreShareView.setClickable(true);
    }
}
