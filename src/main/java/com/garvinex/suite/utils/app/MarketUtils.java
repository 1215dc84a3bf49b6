package com.garvinex.suite.utils.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvinex.suite.utils.intent.IntentUtils;

import java.util.Locale;

/**
 * The app stores this app ships through: the store app of an install channel, and store or web
 * pages opened from any context.
 */
public class MarketUtils {

    /**
     * The package of the store app behind an install channel (the UMENG_CHANNEL meta-data), or ""
     * for a missing or unknown channel.
     */
    public static String getMarketPackage(String channel) {
        if (channel == null) {
            return "";
        }
        switch (channel.toLowerCase(Locale.US)) {
            case "google":
                return "com.android.vending";
            case "meizu":
                return "com.meizu.mstore";
            case "amazon":
                return "com.amazon.venezia";
            case "xiaomi":
                return "com.xiaomi.market";
            case "wandoujia":
                return "com.wandoujia.phoenix2";
            case "tencent":
                return "com.tencent.android.qqdownloader";
            default:
                return "";
        }
    }

    /**
     * Opens url in the Google Play app, or in whatever handles it when Play can't.
     */
    public static void openGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");
        if (!IntentUtils.isIntentAvailable(context, intent)) {
            intent.setPackage(null);
        }
        startIfAvailable(context, intent);
    }

    /**
     * Opens url in whatever handles it, usually the browser.
     */
    public static void openLink(Context context, String url) {
        startIfAvailable(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void startIfAvailable(Context context, Intent intent) {
        // The context may be no Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }
}
