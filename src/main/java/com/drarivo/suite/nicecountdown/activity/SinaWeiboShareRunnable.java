package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.widget.Toast;

import com.drarivo.share.AuthActivity;
import com.drarivo.share.manager.ShareManager;
import com.drarivo.suite.nicecountdown.utils.ScreenShotUtils;
import com.drarivo.ussuite.nicecountdown.R;

class SinaWeiboShareRunnable implements Runnable {
    final SinaWeiboShareClickListener owner;

    SinaWeiboShareRunnable(SinaWeiboShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The button is disabled again here. Only the authorized branch below turns it back on.
        this.owner.activity.sinaShareView.setClickable(false);
        String content = this.owner.activity.getString(R.string.share_content_str) + "http://countdown.example/?utm_source=count_down_android&utm_medium=video&utm_campaign=referral";
        boolean hasAuthorized = ShareManager.getInstance(this.owner.activity.getActivity()).isWeiboAuthorized();
        // With no Weibo authorization nothing is shared. AuthActivity starts instead, and its
        // result comes back with request code 123.
        if (!hasAuthorized) {
            Intent intent = new Intent(this.owner.activity.getActivity(), AuthActivity.class).putExtra("extra_platform", AuthActivity.Platform.Weibo);
            this.owner.activity.startActivityForResult(intent, 123);
        } else {
            // Weibo gets a live screen capture held in shareBitmap, not a saved image file.
            this.owner.activity.shareBitmap = ScreenShotUtils.takeScreenShot(this.owner.activity.getActivity());
            Toast.makeText(this.owner.activity.getActivity(), R.string.toast_shareing_sina, Toast.LENGTH_LONG).show();
            ShareManager.getInstance(this.owner.activity.getActivity()).shareToWeibo(content, this.owner.activity.shareBitmap, this.owner.activity.new SinaShareListener());
            this.owner.activity.sinaShareView.setClickable(true);
        }
    }
}
