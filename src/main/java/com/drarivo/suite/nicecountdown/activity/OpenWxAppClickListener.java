package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that asks the owning activity's wxApi to open the WX app. The button
 * index is ignored.
 */
class OpenWxAppClickListener implements DialogInterface.OnClickListener {
    final AboutWeixinCopyListener owner;

    OpenWxAppClickListener(AboutWeixinCopyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.wxApi.openWXApp();
    }
}
