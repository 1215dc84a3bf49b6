/*
 * Integer resource identifiers grouped by kind. The upgrade UI and result handlers pass them
 * straight to setContentView, findViewById, getString and Toast.makeText, so each value must match
 * the identifier the app's resources give the same name.
 */
package com.garvinex.library.res;

public final class ResourceIds {
    /**
     * Follows the Android styleable layout: the RippleView_* ints, ranging 0 to 9, are positions
     * into the 13-entry RippleView array, not identifiers themselves.
     */
    public static final class RippleViewStyleable {
        public static final int RippleView_rv_alpha = 0;

        public static final int RippleView_rv_centered = 5;

        public static final int RippleView_rv_color = 4;

        public static final int RippleView_rv_framerate = 1;

        public static final int RippleView_rv_rippleDuration = 2;

        public static final int RippleView_rv_ripplePadding = 7;

        public static final int RippleView_rv_type = 6;

        public static final int RippleView_rv_zoom = 8;

        public static final int RippleView_rv_zoomDuration = 3;

        public static final int RippleView_rv_zoomScale = 9;

        public static final int[] RippleView = new int[] {
            0x7f01007a,
            0x7f01007b,
            0x7f01007c,
            0x7f01007d,
            0x7f01007e,
            0x7f01007f,
            0x7f010080,
            0x7f010081,
            0x7f010082,
            0x7f010083,
            0x7f010084,
            0x7f010085,
            0x7f010086
        };
    }

    /**
     * The one layout UpgradeDialog inflates in onCreate.
     */
    public static final class LayoutRes {
        public static final int garvinex_upgrade_sdk_dialog_upgrade = 0x7f030043;
    }

    /**
     * View IDs looked up in that layout; btn_cancel and btn_confirm are the text views, while the
     * ripple-view IDs are the RippleView wrappers that receive clicks.
     */
    public static final class IdRes {
        public static final int doubleRipple = 0x7f0b001d;

        public static final int rectangle = 0x7f0b001e;

        public static final int simpleRipple = 0x7f0b001f;

        public static final int txt_title = 0x7f0b002d;

        public static final int txt_scroll = 0x7f0b012f;

        public static final int txt_msg = 0x7f0b0130;

        public static final int btn_cancel = 0x7f0b0132;

        public static final int btn_confirm_ripple_view = 0x7f0b0133;

        public static final int btn_btn_cancel_ripple_view = 0x7f0b0131;

        public static final int btn_confirm = 0x7f0b0134;
    }

    /**
     * force, ignore, cancel and sure label the buttons per mode; prepare is toasted after confirm,
     * and notification is used as a String.format pattern taking the app name.
     */
    public static final class StringRes {
        public static final int garvinex_upgrade_sdk_title_str = 0x7f05004f;

        public static final int garvinex_upgrade_sdk_cancel_str = 0x7f050048;

        public static final int garvinex_upgrade_sdk_fail = 0x7f050049;

        public static final int garvinex_upgrade_sdk_force_str = 0x7f050120;

        public static final int garvinex_upgrade_sdk_ignore_str = 0x7f05004a;

        public static final int garvinex_upgrade_sdk_last_version = 0x7f05004b;

        public static final int garvinex_upgrade_sdk_notification_str = 0x7f05004c;

        public static final int garvinex_upgrade_sdk_prepare_str = 0x7f05004d;

        public static final int garvinex_upgrade_sdk_sure_str = 0x7f05004e;
    }

}
