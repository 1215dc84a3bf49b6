package com.drarivo.share.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.drarivo.share.api.ShareCallbackAdapter;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.app.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture with a text: to a WeChat friend or Moments through the WeChat SDK, to QQ and
 * Weibo through the installed app's share screen, or through the system share sheet. When the
 * channel's app is not installed the callback hears onShareClientUnavailable. A share succeeds
 * once it has been handed to the app, and the callback comes only after the picture has been
 * used, so callers may recycle it there.
 */
public class ShareManager {

    /**
     * The Weibo authorisation is kept here. AuthActivity writes it after a Weibo sign-in.
     */
    public static final String PREFS_NAME = "drarivo_share";
    public static final String KEY_WEIBO_TOKEN = "weibo_access_token";

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final int THUMB_WIDTH = 150;

    private static ShareManager instance = null;
    private final Context context;
    private final IWXAPI wxApi;

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
        String appId = this.context.getString(R.string.drarivo_sdk_share_weixin_appid);
        wxApi = WXAPIFactory.createWXAPI(this.context, appId, false);
        wxApi.registerApp(appId);
    }

    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    public void shareToWeChat(String imagePath, String title, String description, String url, ShareCallbackAdapter callback) {
        sendToWeixin(SendMessageToWX.Req.WXSceneSession, imagePath, title, description, url, callback);
    }

    public void shareToMoments(String imagePath, String title, String description, String url, ShareCallbackAdapter callback) {
        sendToWeixin(SendMessageToWX.Req.WXSceneTimeline, imagePath, title, description, url, callback);
    }

    /**
     * The title line carries extra (e.g. the days left), the next line the summary and the link.
     */
    public void shareToQQ(Activity activity, String title, String summary, String targetUrl, String extra, String imagePath, ShareCallbackAdapter callback) {
        if (!AppUtils.isAppInstalled(context, QQ_PACKAGE)) {
            callback.onShareClientUnavailable();
            return;
        }
        sendToApp(activity, QQ_PACKAGE, new File(imagePath), title + " " + extra + "\n" + summary + " " + targetUrl, callback);
    }

    /**
     * The bitmap is written to a PNG before the callback, which may recycle it.
     */
    public void shareToWeibo(String text, Bitmap bitmap, ShareCallbackAdapter callback) {
        if (!AppUtils.isAppInstalled(context, WEIBO_PACKAGE)) {
            callback.onShareClientUnavailable();
            return;
        }
        File picture = new File(context.getExternalCacheDir(), "weibo_share.png");
        try {
            FileOutputStream out = new FileOutputStream(picture);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onShareFail(new ShareResult());
            return;
        }
        sendToApp(context, WEIBO_PACKAGE, picture, text, callback);
    }

    public boolean isWeiboAuthorized() {
        return !TextUtils.isEmpty(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_WEIBO_TOKEN, null));
    }

    /**
     * Opens the system chooser. context may be the application context, so the chooser starts in
     * a new task.
     */
    public void shareSystem(Context context, String imagePath, String text) {
        Intent chooser = Intent.createChooser(sendIntent(new File(imagePath), text), context.getString(R.string.share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Sends a web page with the picture as its thumbnail, the title, the text and the link.
     */
    private void sendToWeixin(int scene, String imagePath, String title, String description, String url, ShareCallbackAdapter callback) {
        if (!wxApi.isWXAppInstalled()) {
            callback.onShareClientUnavailable();
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        Bitmap picture = BitmapFactory.decodeFile(imagePath);
        if (picture != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(picture, THUMB_WIDTH, THUMB_WIDTH * picture.getHeight() / picture.getWidth(), true);
            message.setThumbImage(thumb);
            thumb.recycle();
            picture.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        if (wxApi.sendReq(req)) {
            callback.onShareSuccess(new ShareResult());
        } else {
            callback.onShareFail(new ShareResult());
        }
    }

    private void sendToApp(Context from, String packageName, File picture, String text, ShareCallbackAdapter callback) {
        try {
            from.startActivity(sendIntent(picture, text).setPackage(packageName));
            callback.onShareSuccess(new ShareResult());
        } catch (ActivityNotFoundException e) {
            callback.onShareFail(new ShareResult());
        }
    }

    private static Intent sendIntent(File picture, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * What a finished share reports to its callback.
     */
    public static class ShareResult {
    }
}
