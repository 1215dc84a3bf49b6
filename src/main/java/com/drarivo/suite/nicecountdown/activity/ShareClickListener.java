/*
 * Handles the video screen's share buttons, chosen by view id. Every branch uses text built from
 * the share string and a campaign link. The generic buttons send that text through the system
 * chooser; the WeChat, Moments, Weibo and QQ buttons hand it to ShareManager with a listener
 * created on the activity. The launcher icon is cached as an image file first so its path can go
 * with the WeChat, Moments and QQ shares.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garvinex.suite.utils.log.AppLogger;
import com.drarivo.share.AuthActivity;
import com.drarivo.share.manager.ShareManager;
import com.drarivo.ussuite.nicecountdown.R;

class ShareClickListener implements View.OnClickListener {
    final ZUIDaysVideoActivity activity;

    ShareClickListener(ZUIDaysVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String appName = activity.getString(R.string.app_name);
        final String text1 = activity.getString(R.string.share_content_str_no_url);
        final String text2 = "http://share.example/?utm_source=count_down_android&utm_medium=video&utm_campaign=referral";
        final String content = text1 + "WebSite: " + text2;
        // This runs on every click, including the plain-text branch, which does not use the path.
        final String imgUri = activity.cacheResourceImage(R.drawable.ic_launcher, "share_default_ic_img.png");

        switch (v.getId()) {
            // Both ids fall through to the same plain-text ACTION_SEND, shown in a chooser titled
            // with the share string.
            case R.id.img_share:
            case R.id.vedio_share_more:
                //分享
                AppLogger.log(ZUIDaysVideoActivity.TAG, "mOnShareClickListener");
                MobclickAgent.onEvent(activity.getContext(), "VideoPageClickShare");
                Intent intentSend = new Intent(Intent.ACTION_SEND);
                intentSend.setType("text/plain");
                intentSend.putExtra(Intent.EXTRA_TEXT, content);
                intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intentSend,
                        activity.getResources().getString(R.string.share)));
                break;
            case R.id.vedio_share_weichat:
                AppLogger.log(ZUIDaysVideoActivity.TAG, "onClick share_weichat");
                ShareManager.getInstance(activity.getActivity()).shareToWeChat(imgUri, appName, text1, text2, activity.new WeChatShareListener());
                break;
            case R.id.vedio_share_pengyouquan:
                // Moments gets text1 as both the title and the description argument.
                ShareManager.getInstance(activity.getActivity()).shareToMoments(imgUri, text1, text1, text2, activity.new WeChatShareListener());
                break;
            case R.id.vedio_share_sina:
                // The text is stored on the activity before the branch, so it stays available
                // while authorization runs under request code 123.
                activity.shareText = content;
                if (!ShareManager.getInstance(activity.getApplicationContext()).isWeiboAuthorized()) {
                    AppLogger.log("sina", "授权");
                    Intent intent = new Intent(activity, AuthActivity.class).putExtra("extra_platform", AuthActivity.Platform.Weibo);
                    activity.startActivityForResult(intent, 123);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.toast_shareing_sina, Toast.LENGTH_LONG).show();
                    // The splash bitmap is decoded only when it is missing or recycled, and the
                    // result is kept on the activity for later shares.
                    if (activity.splashBitmap == null || activity.splashBitmap.isRecycled()) {
                    	activity.splashBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.splash_page);
                    }
                    ShareManager.getInstance(activity.getApplicationContext()).shareToWeibo(content, activity.splashBitmap, activity.new SinaShareListener());
                }
                break;
            case R.id.vedio_share_qq:
                // QQ uses its own target link, passed as two separate arguments to shareToQQ.
                String targetUrl = "http://share.example/apps.html";
                ShareManager.getInstance(activity.getActivity()).shareToQQ(activity.getActivity(), appName, text1, targetUrl, targetUrl, imgUri, activity.new QqShareListener());
                break;
        }
    }
}
