package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.share.manager.ShareManager;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarDateUtils;
import com.drarivo.ussuite.nicecountdown.R;

class QqShareRunnable implements Runnable {
    final QqShareClickListener owner;

    QqShareRunnable(QqShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String shareImagePath = this.owner.activity.saveShareImage();
        CountdownEvent day = this.owner.activity.currentDay;
        // The days left, counted as the days list counts them.
        String daysLeft = DateUtils.formatRelativeDate(day.dateType == 1 && day.repeatType == 1
                ? LunarDateUtils.nextOccurrence(day.normalDate) : day.normalDate, day.repeatType, "dd");
        // QQ gets the share text without a URL, with the link passed separately.
        ShareManager.getInstance(this.owner.activity.getActivity()).shareToQQ(this.owner.activity.getActivity(),
                this.owner.activity.currentDay.title, this.owner.activity.getString(R.string.share_content_str_no_url),
                "http://countdown.example/apps.html", daysLeft, shareImagePath,
                this.owner.activity.new QqShareListener());
        // Re-enables the button as soon as shareToQQ returns, whatever QqShareListener reports
        // later.
        this.owner.activity.qqShareView.setClickable(true);
    }
}
