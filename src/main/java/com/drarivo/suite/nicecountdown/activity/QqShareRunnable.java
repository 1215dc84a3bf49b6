package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.share.manager.ShareManager;
import com.drarivo.ussuite.nicecountdown.R;

class QqShareRunnable implements Runnable {
    final QqShareClickListener owner;

    QqShareRunnable(QqShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String shareImagePath = this.owner.activity.saveShareImage();
        // QQ gets the share text without a URL, with the link passed separately. The days left are
        // turned into a string with +"".
        ShareManager.getInstance(this.owner.activity.getActivity()).shareQq(this.owner.activity.getActivity(),
                this.owner.activity.currentDay.title, this.owner.activity.getString(R.string.share_content_str_no_url),
                "http://countdown.example/apps.html", this.owner.activity.currentDay.daysLeft+"", shareImagePath,
                this.owner.activity.new QqShareCallback());
        // Re-enables the button as soon as shareQq returns, whatever QqShareCallback reports
        // later.
        this.owner.activity.qqShareView.setClickable(true);
    }
}
