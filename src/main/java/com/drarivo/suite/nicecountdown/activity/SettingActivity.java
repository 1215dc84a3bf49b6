/*
 * Builds the settings screen for the countdown app and routes each row's tap to its action. Those
 * actions are opening other screens, rating or feedback, checking for updates, clearing the image
 * cache, opening promoted apps and picking how many days ahead to notify. The init hooks look up
 * the views, read stored preferences and attach this activity as the click listener for every row;
 * onClick then dispatches on the tapped view's id. The reminder-day choice is shown in a bottom
 * popup over a dimmed backdrop, and the listener objects given this activity handle its buttons
 * and dismissal.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.garvinex.library.helper.UpgradeHelper;
import com.garvinex.suite.utils.app.AppUtils;
import com.garvinex.suite.utils.app.MarketUtils;
import com.garvinex.suite.utils.intent.IntentUtils;
import com.garvinex.suite.utils.device.RomUtils;
import com.drarivo.suite.nicecountdown.helper.AlarmScheduler;
import com.drarivo.suite.nicecountdown.helper.ScheduleListener;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.suite.nicecountdown.utils.LocaleUtils;
import com.drarivo.suite.nicecountdown.utils.NotificationPrefs;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.List;

/**
 * Serves as the single click listener for every settings row, so each clickable id registered in
 * initEvents needs a matching case in onClick or its tap does nothing.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SettingActivity.class.getSimpleName();
    protected TextView versionText;
    TextView notifyTips;
    PopupWindow popupWindow;
    FrameLayout backgroundFrame;
    /**
     * Holds the stored reminder lead in days, read in afterInit with 1 as the default; the tip
     * text treats 1 as one day and any other value as two days.
     */
    int beforeNotifyDays;
    /**
     * Inflated once in initData and reused as the content of every popup created by
     * showNotifyTypeDialog, so its three buttons keep the same view instances across openings.
     */
    LinearLayout notifyTypeDialogView;
    Button beforeOneDayButton;
    Button beforeTwoDayButton;
    Button cancelButton;
    /**
     * Assigned in initViews and read in afterInit, so initViews must have run before afterInit or
     * the preference read fails on null.
     */
    CountdownPrefs settingsStore;
    private Switch notifySwitch;
    private ScheduleListener notifyScheduler;
    private TextView cleanCacheText;
    private ImageButton backButton;
    private LinearLayout settingLayout;
    private RelativeLayout notifyTypeLayout;
    private RelativeLayout goodCommentLayout;
    private RelativeLayout badCommentLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout welcomeVideoLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout setPasswordLayout;
    private RelativeLayout backupLayout;
    private RelativeLayout recoverLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout cleanCacheLayout;
    private RelativeLayout wallpaperLayout;
    private RelativeLayout lockerLayout;
    private RelativeLayout niceAppLayout;
    private RelativeLayout magicLockerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图，初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, since each lookup searches the
        // content view installed here.
        setContentView(R.layout.activity_setting);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
        notifyTypeLayout = (RelativeLayout) findViewById(R.id.notify_type);
        backupLayout = (RelativeLayout) findViewById(R.id.data_backup);
        recoverLayout = (RelativeLayout) findViewById(R.id.data_recover);
        goodCommentLayout = (RelativeLayout) findViewById(R.id.good_comment);
        badCommentLayout = (RelativeLayout) findViewById(R.id.bad_comment);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.about_us);
        welcomeVideoLayout = (RelativeLayout) findViewById(R.id.box_welcome_video);
        feedbackLayout = (RelativeLayout) findViewById(R.id.give_us_feedback);
        setPasswordLayout = (RelativeLayout) findViewById(R.id.set_password);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_app_update);
        cleanCacheLayout = (RelativeLayout) findViewById(R.id.clean_cache);
        backgroundFrame = (FrameLayout) findViewById(R.id.back_ground_frame);
        // Inflated with no parent, so the root's layout params from XML are not applied; the popup
        // later supplies full width and wrap-content height instead.
        notifyTypeDialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_setting_notify_type, null);
        lockerLayout = (RelativeLayout) findViewById(R.id.zuimei_locker);
        wallpaperLayout = (RelativeLayout) findViewById(R.id.zuimei_wallpager);
        niceAppLayout = (RelativeLayout) findViewById(R.id.zuimei_nice_app);
        magicLockerLayout = (RelativeLayout) findViewById(R.id.zuimei_magic_locker);
        // These buttons are looked up in the inflated popup layout, not the activity, because they
        // belong to the reminder dialog rather than the settings screen.
        beforeOneDayButton = (Button) notifyTypeDialogView.findViewById(R.id.before_one_day_btu);
        beforeTwoDayButton = (Button) notifyTypeDialogView.findViewById(R.id.before_two_day_btu);
        cancelButton = (Button) notifyTypeDialogView.findViewById(R.id.cancel_btu);
        notifyTips = (TextView) findViewById(R.id.notify_tips);

        versionText = (TextView) findViewById(R.id.current_version);

        cleanCacheText = (TextView) findViewById(R.id.clean_cache_text);

        // Produces the label, one space, then the version name, for example the label followed by
        // " 2.3" when the version name is 2.3.
        versionText.setText(getString(R.string.current_version)+" " + AppUtils.getVersionName(getApplicationContext()));

        notifySwitch = (Switch) findViewById(R.id.switch_enable_notification);
        // Reflects the stored notification flag; the change listener is attached only in
        // initEvents, and setting the checked state while no listener is attached notifies
        // nothing.
        notifySwitch.setChecked(NotificationPrefs.isNotificationEnabled(getContext()));
    }

    @Override
    protected void initViews() {
        settingsStore = CountdownPrefs.getInstance(this);
        // The scheduler receives reminder-lead changes through setBeforeNotifyDays.
        notifyScheduler = new AlarmScheduler(this);

    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        // Reads the key "befor_notify_days" exactly as spelled; a missing value yields 1, so the
        // one-day tip shows on first run.
        beforeNotifyDays = settingsStore.getInt("befor_notify_days", 1);
        // Chooses the tip by equality with 1 only: a stored 1 shows the one-day text, while 2 or
        // any other value shows the two-day text.
        notifyTips.setText((beforeNotifyDays == 1) ? getResources().getString(R.string.before_one_day_notify) : getResources().getString(R.string.before_two_day_notify));
        // Assigns the inherited handler field, giving the handler a reference to this activity.
        handler = new SettingUpdateHandler(this);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        notifyTypeLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        goodCommentLayout.setOnClickListener(this);
        badCommentLayout.setOnClickListener(this);
        welcomeVideoLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        setPasswordLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        lockerLayout.setOnClickListener(this);
        wallpaperLayout.setOnClickListener(this);
        magicLockerLayout.setOnClickListener(this);
        niceAppLayout.setOnClickListener(this);
        // The toggle listener receives this activity so it can act on the screen when the switch
        // changes.
        notifySwitch.setOnCheckedChangeListener(new SettingServiceToggleListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reminder popup and keeps the screen; only when no popup is
        // showing does it leave with the downward slide animation.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Each case starts its action first and then sets the transition, because
        // overridePendingTransition applies to the activity change just requested.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                break;
            case R.id.notify_type:
                showNotifyTypeDialog();
                break;
            case R.id.set_password:
                MobclickAgent.onEvent(getActivity(), "GoToSetPwd");
                startActivity(new Intent(getActivity(), PasswordManagerActivity.class));
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.data_backup:
                startActivity(new Intent(this, BackupActivity.class));
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.data_recover:
                startActivity(new Intent(this, RecoverActivity.class));
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.good_comment:
                openAppMarket();
                MobclickAgent.onEvent(getActivity(), "RateGood");
                // The rating flow may start no activity when no store resolves, in which case this
                // transition has nothing to apply to.
                overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
                break;
            case R.id.bad_comment:
                MobclickAgent.onEvent(getActivity(), "RateBad");
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.about_us:
                openAboutActivity();
                MobclickAgent.onEvent(getActivity(), "AboutUs");
                overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
                break;
            case R.id.box_welcome_video:
                playLaunchVideo();
                MobclickAgent.onEvent(getActivity(), "PlayLaunchVideo");
                break;
            case R.id.give_us_feedback:
                FeedbackAPI.openFeedbackActivity();
                MobclickAgent.onEvent(getActivity(), "RateBad");
                overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
                break;
            case R.id.check_app_update:
                MobclickAgent.onEvent(getActivity(), "CheckNewUpdate");
                UpgradeHelper.checkUpdate(getApplicationContext());
                break;
            case R.id.zuimei_locker:
                // Each promoted row passes a package to look for, a display name for the prompt
                // and a download address used when the package is missing.
                openPromotedApp("com.drarivo.suite.lockscreen", getString(R.string.title_zui_lock), "https://apps.example/android/NiceLockScreen_days.apk");
                break;
            case R.id.zuimei_wallpager:
                openPromotedApp("com.brixd.wallpager", getString(R.string.title_zui_wallpager), "https://apps.example/android/wallpaper_days.apk");
                break;
            case R.id.zuimei_nice_app:
                openPromotedApp("com.brixd.niceapp", getString(R.string.title_zui_nice_app), "https://apps.example/android/NiceApp_days.apk");
                break;
            case R.id.zuimei_magic_locker:
                openPromotedApp("com.drarivo.suite.magiclocker", getString(R.string.title_zui_magic_locker), "https://apps.example/android/NiceMagicLocker_days.apk");
                break;
            case R.id.clean_cache:
                // Clears both the on-disk and in-memory image caches; the row then shows the
                // cleaned text in gray, and nothing in this class restores the original text.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                MobclickAgent.onEvent(getActivity(), "CleanPics");
                cleanCacheText.setText(getResources().getString(R.string.had_cleaned));
                cleanCacheText.setTextColor(getResources().getColor(R.color.gray));
                break;
            default:
                break;

        }
    }

    private void playLaunchVideo() {
        startActivity(new Intent(this, ZUIDaysVideoActivity.class));
    }

    private void openAboutActivity() {
        startActivity(new Intent(this, AboutZuimeiActivity.class));
    }

    /**
     * Shows the backdrop, fades it to half opacity, then pops the reminder dialog at the bottom of
     * the settings layout; a new PopupWindow is created on each call around the same dialog view.
     */
    private void showNotifyTypeDialog() {
        backgroundFrame.setVisibility(View.VISIBLE);
        fadeInView(backgroundFrame);
        popupWindow = new PopupWindow(notifyTypeDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(settingLayout, Gravity.BOTTOM, 0, 0);
        // Animation style and outside-touch are changed after the window is shown, so update() is
        // needed to apply them to the window already on screen.
        popupWindow.setAnimationStyle(R.style.notify_dialog);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The dismiss listener and the backdrop click listener both receive this activity, letting
        // either path close the popup and handle the backdrop.
        popupWindow.setOnDismissListener(new SettingPopupDismissListener(this));
        backgroundFrame.setOnClickListener(new SettingDismissListener(this));
        // Re-attaching the button listeners on every opening is harmless because each set call
        // replaces the previous listener.
        beforeOneDayButton.setOnClickListener(new RemindOneDayListener(this));
        beforeTwoDayButton.setOnClickListener(new RemindTwoDaysListener(this));
        cancelButton.setOnClickListener(new SettingPopupCancelListener(this));
    }

    private void fadeInView(View v) {
        // Animates alpha from 0 to 0.5 over 200 ms, so the backdrop ends half transparent, dimming
        // the screen behind the popup.
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 0.5f);
        bgAnimator.setDuration(200);
        bgAnimator.start();
    }

    /**
     * Passes the new day count to the scheduler, then redraws the tip from the beforeNotifyDays
     * field: 1 shows the one-day text, any other value the two-day text.
     */
    void setBeforeNotifyDays(int value){
        notifyScheduler.onNotifyDaysChanged(value);
        notifyTips.setText((beforeNotifyDays == 1) ? getResources().getString(R.string.before_one_day_notify) : getResources().getString(R.string.before_two_day_notify));
    }

    /**
     * Tries a chain of store targets in order and starts the first whose intent resolves to an
     * activity; each failed attempt falls through to the next, and the same intent object is
     * mutated throughout.
     */
    private void openAppMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + AppUtils.getPackageName(getContext())));

        // Maps the build's channel meta-data to a store package; an empty result or an uninstalled
        // store skips the channel-specific attempts entirely.
        String channelId = MarketUtils.getMarketPackage(AppUtils.getMetaData(getContext(), "UMENG_CHANNEL"));
        if(!TextUtils.isEmpty(channelId) && AppUtils.isAppInstalled(getApplicationContext(), channelId)){
            // Two channel stores need their own URI schemes, so their data is rewritten and the
            // intent pinned to that store; any other channel store gets the plain market details
            // URI.
            if("com.meizu.mstore".equals(channelId)){
                intent.setData(Uri.parse("mstore:http://app.meizu.com/phone/apps/" + AppUtils.getPackageName(getContext())));
                intent.setPackage("com.meizu.mstore");
                if(IntentUtils.isIntentAvailable(getContext(), intent)){
                    startActivity(intent);
                    return;
                }
            }else if("com.amazon.venezia".equals(channelId)){
                intent.setData(Uri.parse("amzn://apps/android?p=" + AppUtils.getPackageName(getContext())));
                intent.setPackage("com.amazon.venezia");
                if(IntentUtils.isIntentAvailable(getContext(), intent)){
                    startActivity(intent);
                    return;
                }
            }else {
                intent.setPackage(channelId);
                if(IntentUtils.isIntentAvailable(getContext(), intent)){
                    startActivity(intent);
                    return;
                }
            }
        }

        // Outside a Chinese locale the Play Store package is tried next, with the data reset to
        // the market details URI because an earlier branch may have replaced it.
        if (!LocaleUtils.isChineseLocale()) { // 国际版直接用Google Play
            intent.setData(Uri.parse("market://details?id=" + AppUtils.getPackageName(getContext())));
            intent.setPackage("com.android.vending");
            if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                startActivity(intent);
                return;
            }
        }

        // On this vendor's ROM its store scheme is tried next, pinned to the store's own package.
        if (RomUtils.isMeizu()) {
            intent.setData(Uri.parse("mstore:http://app.meizu.com/phone/apps/" + AppUtils.getPackageName(getContext())));
            intent.setPackage("com.meizu.mstore");
            if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                startActivity(intent);
                return;
            }
        }

        // From here on only the package changes, so the data URI is whatever the last branch above
        // set: the market details URI when none changed it.
        if (RomUtils.isMiui(getContext())) {
            intent.setPackage("com.xiaomi.market");
            if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                startActivity(intent);
                return;
            }
        }

        try {
            // Each of these stores is tried only if installed and able to resolve the intent, in a
            // fixed order that ends at the first success.
            if (AppUtils.isAppInstalled(getApplicationContext(), "com.xiaomi.market")) {
                intent.setPackage("com.xiaomi.market");
                if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                    startActivity(intent);
                    return;
                }
            }

            if (AppUtils.isAppInstalled(getApplicationContext(), "com.wandoujia.phoenix2")) {
                intent.setPackage("com.wandoujia.phoenix2");
                if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                    startActivity(intent);
                    return;
                }
            }

            if (AppUtils.isAppInstalled(getApplicationContext(), "com.tencent.android.qqdownloader")) {
                intent.setPackage("com.tencent.android.qqdownloader");
                if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                    startActivity(intent);
                    return;
                }
            }

            // Clearing the package lets any installed app that handles the URI answer, and the
            // system may show a chooser; if nothing resolves, the method returns without starting
            // anything.
            intent.setPackage(null);
            if (IntentUtils.isIntentAvailable(getContext(), intent)) {
                startActivity(intent);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openPromotedApp(String appPackage, String appName, final String appUrl) {
        // An installed package is opened directly; otherwise a dialog asks first, and its confirm
        // listener receives the download address and name.
        if (AppUtils.isAppInstalled(getApplicationContext(), appPackage)) {
            launchApp(appPackage);
        } else {
            new AlertDialog.Builder(getActivity(), R.style.alert_dialog_style)
                    .setTitle(getActivity().getString(R.string.warn_title))
                    .setMessage(formatString(getActivity().getString(R.string.promote_warn_str), appName))
                    .setNegativeButton(R.string.cancel_str, new EmptyDialogClickListener(this))
                    .setPositiveButton(R.string.ok_str, new DownloadConfirmListener(this, appUrl, appName))
                    .create().show();
        }
    }

    /**
     * Passes the arguments to String.format; for example a template "Install %s?" with name X
     * gives "Install X?". Extra arguments are ignored, and too few raise a missing-argument format
     * exception.
     */
    public static String formatString(String template, Object... businessNames) {
        return String.format(template, businessNames);
    }

    private void launchApp(String pkgName) {
        PackageInfo pi = null;
        // A missing package throws NameNotFoundException, which is caught and leaves pi null, so
        // the method then does nothing.
        try {
            pi = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (pi != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);
            // Queries launcher activities restricted to the package; if it has none, the list is
            // empty and nothing is started.
            List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            // Takes the first launcher activity returned; when a package declares several, the
            // query order decides which one opens.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Builds an explicit component from the resolved activity so the launch targets
                // that exact activity rather than asking the system to choose.
                ComponentName cn = new ComponentName(packageName, className);
                launchIntent.setComponent(cn);
                startActivity(launchIntent);
            }
        }
    }

}
