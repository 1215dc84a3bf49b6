package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.share.manager.ShareManager;
import com.drarivo.ussuite.nicecountdown.R;

class WeixinMomentShareRunnable implements Runnable {
    final WeixinMomentShareClickListener owner;

    WeixinMomentShareRunnable(WeixinMomentShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The image is saved after the click delay rather than at click time.
        String shareImagePath = this.owner.activity.saveShareImage();
        ShareManager.getInstance(this.owner.activity.getActivity()).shareToMoments(shareImagePath,
                this.owner.activity.currentDay.title, this.owner.activity.getString(R.string.share_content_str),
                "http://countdown.example/apps.html", this.owner.activity.new WechatShareListener());
        // Re-enables the button as soon as shareToMoments returns, whatever WechatShareListener
        // reports later.
        this.owner.activity.pengyouquanShareView.setClickable(true);
    }
}
