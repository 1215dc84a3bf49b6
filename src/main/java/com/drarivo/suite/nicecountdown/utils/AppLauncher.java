/*
 * Carries out the action behind a splash advertisement, chosen by a link type: open a web page,
 * open WeChat with the advertised id copied, or open or download an advertised app. The app path
 * first checks for an installed package. If none is found, it follows the stored download
 * priority, which can lead to openMarketPage's chain of store attempts or to downloadApk. AdPrefs
 * supplies every link, id and package used, and each branch also reports a click event to the
 * analytics SDK.
 */
package com.drarivo.suite.nicecountdown.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.drarivo.sdk.download.providers.ZMDownloadManager;
import com.drarivo.suite.nicecountdown.activity.LockActivity;
import com.drarivo.suite.nicecountdown.activity.SplashActivity;
import com.drarivo.suite.nicecountdown.activity.WebViewActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysActivity;
import com.drarivo.suite.nicecountdown.helper.AdPrefs;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.app.AppUtils;
import com.garvinex.suite.utils.app.MarketUtils;
import com.garvinex.suite.utils.device.RomUtils;
import com.garvinex.suite.utils.intent.IntentUtils;
import com.garvinex.suite.utils.text.StringHelper;

public class AppLauncher {
    /**
     * Switching on a String throws NullPointerException for a null targetLink; any value other
     * than "web", "wechat" or "app" does nothing.
     */
    public static void openTarget(String targetLink, Context context) {
        switch (targetLink) {
            case "web":
                MobclickAgent.onEvent(context, "ClickSplashToWeb");
                Intent webIntent = new Intent();
                webIntent.putExtra("link_url", AdPrefs.getAdSplashLink(context));
                webIntent.setClass(context, WebViewActivity.class);
                context.startActivity(webIntent);

                break;
            case "wechat":
                MobclickAgent.onEvent(context, "ClickSplashAddToWx");
                Class wechatActivityClass;
                // With a password set, the lock screen opens instead of the main screen; the app
                // branch below makes the same choice.
                if (PasswordPrefs.isPasswordSet(context)) {
                    wechatActivityClass = LockActivity.class;
                } else {
                    wechatActivityClass = ZUIDaysActivity.class;
                }

                Intent wechatIntent = new Intent(context,
                        wechatActivityClass);
                wechatIntent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);

                context.startActivity(wechatIntent);

                // The main or lock screen is started before WeChat, and the advertised id is
                // copied to the clipboard even when WeChat is not installed, in which case only
                // the app screen opens.
                IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.drarivo_sdk_share_weixin_appid), false);
                api.registerApp(context.getString(R.string.drarivo_sdk_share_weixin_appid));
                StringHelper.copyToClipboard(AdPrefs.getAdWxId(context), context);
                if (api.isWXAppInstalled()) {
                    api.openWXApp();
                }
                break;
            case "app":
                MobclickAgent.onEvent(context, "ClickSplashDownLoadApp");
                Class activityClass;
                if (PasswordPrefs.isPasswordSet(context)) {
                    activityClass = LockActivity.class;
                } else {
                    activityClass = ZUIDaysActivity.class;
                }

                Intent appIntent = new Intent(context,
                        activityClass);
                appIntent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);

                context.startActivity(appIntent);

                // An installed package is launched, which ends this branch.
                if (AppUtils.isAppInstalled(context, AdPrefs.getPackageName(context))) {

                    Intent launchIntent = AppUtils.getLaunchIntent(context, AdPrefs.getPackageName(context));
                    // NEW_TASK is needed because context need not be an Activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    break;
                }
                // Reached only when the advertised package is not installed; "link_open" and
                // unknown priorities both open the splash link.
                switch (AdPrefs.getDownloadPriority(context)) {
                    case "appstore_download":
                        openMarketPage(context,AdPrefs.getPackageName(context));
                        break;
                    case "direct_download":
                        // The title value is turned into a string to serve as the download's
                        // primary key.
                        downloadApk(context, AdPrefs.getDownloadAppTitle(context), AdPrefs.getDownloadUrl(context), AdPrefs.getDownloadAppTitleValue(context) + "");

                        break;
                    case "googleplay_download":

                        // This branch passes the download URL, not a package name, to the store
                        // helper.
                        MarketUtils.openGooglePlay(context, AdPrefs.getDownloadUrl(context));
                        break;
                    case "link_open":
                        MarketUtils.openLink(context, AdPrefs.getAdSplashLink(context));
                        break;
                    default:
                        MarketUtils.openLink(context, AdPrefs.getAdSplashLink(context));
                        break;
                }
                break;
        }
    }

    /**
     * Tries one way after another to show pkgName's store page and stops at the first launch that
     * succeeds. The order is: the store package MarketUtils derives from the UMENG_CHANNEL
     * meta-data, then stores picked by the ROM checks, then three store packages if installed,
     * then any app that handles the market URI, and finally the in-app web view. Each attempt sets
     * the intent's package and checks that it resolves before starting, so a store that is absent
     * or cannot handle the URI is skipped.
     */
    private static void openMarketPage(Context context, String pkgName) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pkgName));
        String marketPackage = MarketUtils.getMarketPackage(AppUtils.getMetaData(context, "UMENG_CHANNEL"));

        if (!TextUtils.isEmpty(marketPackage)) {

            // This channel store uses its own URI scheme; if nothing handles it, the standard
            // market URI is restored so the installed-package attempt below and the later steps
            // use it.
            if ("com.amazon.venezia".equals(marketPackage)) {
                intent.setData(Uri.parse("amzn://apps/android?p=" + pkgName));
                intent.setPackage("com.amazon.venezia");
                if (IntentUtils.isIntentAvailable(context, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }

                intent.setData(Uri.parse("market://details?id=" + pkgName));
            }
            if (AppUtils.isAppInstalled(context, marketPackage)) {
                intent.setPackage(marketPackage);
                if (IntentUtils.isIntentAvailable(context, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }
        }

        // The ROM checks also run when a channel store exists but did not resolve; they reuse the
        // same intent with its package replaced.
        if (RomUtils.isMiui(context)) {
            intent.setPackage("com.xiaomi.market");
            if (IntentUtils.isIntentAvailable(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }

        if (RomUtils.isMeizu()) {
            // Same pattern as above: a store-specific URI is tried, then the market URI is put
            // back for the remaining attempts.
            intent.setData(Uri.parse("mstore:http://app.meizu.com/phone/apps/" + pkgName));
            intent.setPackage("com.meizu.mstore");
            if (IntentUtils.isIntentAvailable(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }

            intent.setData(Uri.parse("market://details?id=" + pkgName));
        }

        // Anything thrown from here on is caught and dropped, so the method returns without
        // opening a page.
        try {

            if (AppUtils.isAppInstalled(context, "com.xiaomi.market")) {
                intent.setPackage("com.xiaomi.market");
                if (IntentUtils.isIntentAvailable(context, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }


            if (AppUtils.isAppInstalled(context, "com.wandoujia.phoenix2")) {
                intent.setPackage("com.wandoujia.phoenix2");
                if (IntentUtils.isIntentAvailable(context, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }


            if (AppUtils.isAppInstalled(context, "com.tencent.android.qqdownloader")) {
                intent.setPackage("com.tencent.android.qqdownloader");
                if (IntentUtils.isIntentAvailable(context, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }

            // Clearing the package lets any installed handler of the market URI take it; with
            // none, the web view shows a fixed page.
            intent.setPackage(null);
            if (IntentUtils.isIntentAvailable(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("link_url", "http://apps.example/app/1808/?platform=2");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Throwable e) {

        }

    }

    /**
     * Queues the file at url through the library's download manager. The download shows in the
     * downloads UI under name, may run over mobile or Wi-Fi and is saved to the public Downloads
     * directory, with appId as the request's primary key.
     */
    private static void downloadApk(Context context, String name, String url, String appId) {
        ZMDownloadManager downloadManager = new ZMDownloadManager(context, context.getContentResolver(), context.getPackageName());
        Uri srcUri = Uri.parse(url);
        ZMDownloadManager.Request request = new ZMDownloadManager.Request(srcUri);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(name);
        request.setPrimaryKey(appId);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
        request.setIsPostData(true);
        downloadManager.handleEnqueue(context, request);
    }
}
