package com.garvinex.suite.utils.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks intents before they are started.
 */
public class IntentUtils {

    /**
     * Whether some activity can handle the intent, so that startActivity won't fail on it.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
