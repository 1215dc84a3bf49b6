package com.garvinex.suite.utils.device;

import android.content.Context;
import android.os.Build;

/**
 * Tells which vendor's Android build the device runs, to pick that vendor's app store.
 */
public class RomUtils {

    /**
     * A Xiaomi device, which runs MIUI.
     */
    public static boolean isMiui(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A Meizu device, which runs Flyme.
     */
    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
