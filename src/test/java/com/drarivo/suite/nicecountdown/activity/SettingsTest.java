/*
 * Checks the settings screen and what its rows start. Most tests click a view, run the main looper
 * and read the next activity the application started. Packages are faked through the shadow
 * package manager with one activity and an optional intent filter, so each test can steer which
 * installed app a row picks. System services (notifications, alarms, downloads, clipboard) are
 * read through their Robolectric shadows. Dialogs are answered by pressing the positive button of
 * the latest alert dialog.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.file.DirHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;

import static com.drarivo.suite.nicecountdown.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: the settings screen and what its rows do: the notification card, the remind days,
 * rating, feedback, the image cache, the about screen, the intro video and the sister apps.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * MIME type of an Android package archive; the installer intent started after a successful
     * download must carry it.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Rule
    public AppRule rule = new AppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeOpensSettingsInTheStoredStatesAndBackClosesThem() {
        // Both preferences are stored before settings opens, so the screen must show the switch
        // off and the two-day text as soon as it is created.
        CountdownPrefs.getInstance(app).putBoolean("DAYS_NOTIFICATION", false);
        CountdownPrefs.getInstance(app).putInt("befor_notify_days", 2);
        // Settings is reached from the home screen's button, and the intent that button started is
        // used to build it.
        Intent open = click(Robolectric.buildActivity(ZUIDaysActivity.class).setup().get(), R.id.btn_setting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals("当前版本 1.0", text(settings, R.id.current_version));
        assertFalse(((Switch) settings.findViewById(R.id.switch_enable_notification)).isChecked());
        assertEquals(app.getString(R.string.before_two_day_notify), text(settings, R.id.notify_tips));
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theCardSwitchCancelsTheCardAndStopsTheServiceOrStartsItAgain() {
        Robolectric.buildService(ZUIDaysService.class).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The card is looked up by the id the service posts it under.
        assertNotNull(shadowOf(notifications).getNotification(1881028369));
        // Cleared so that the restart below is the only service start recorded.
        shadowOf(app).clearStartedServices();
        SettingActivity settings = settings();
        // Turning the switch off removes the card, stops the service and stores false.
        settings.findViewById(R.id.switch_enable_notification).performClick();
        assertNull(shadowOf(notifications).getNotification(1881028369));
        assertEquals(ZUIDaysService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(CountdownPrefs.getInstance(app).getBoolean("DAYS_NOTIFICATION", true));
        settings.findViewById(R.id.switch_enable_notification).performClick();
        assertEquals(ZUIDaysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(CountdownPrefs.getInstance(app).getBoolean("DAYS_NOTIFICATION", false));
    }

    @Test
    public void remindDaysPopupStoresTheChoiceMovesTheAlarmsAndCloses() {
        SettingActivity settings = settings();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Holds the alarm scheduled under the two-day choice, so that the shift caused by the
        // one-day choice can be measured from it.
        ShadowAlarmManager.ScheduledAlarm before = null;
        // The loop picks two days first and then one day; each pick closes the popup, stores the
        // count and updates the tip.
        for (int days = 2; days > 0; days--) {
            settings.findViewById(R.id.notify_type).performClick();
            assertTrue(settings.popupWindow.isShowing());
            settings.notifyTypeDialogView.findViewById(days == 2 ? R.id.before_two_day_btu : R.id.before_one_day_btu).performClick();
            assertFalse(settings.popupWindow.isShowing());
            assertEquals(days, CountdownPrefs.getInstance(app).getInt("befor_notify_days", 0));
            assertEquals(app.getString(days == 2 ? R.string.before_two_day_notify : R.string.before_one_day_notify), text(settings, R.id.notify_tips));
            // Set only on the first pass, so it keeps the alarm as scheduled under two days.
            before = before != null ? before : shadowOf(alarms).peekNextScheduledAlarm();
        }
        long moved = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only alarms with the same pending operation count; their trigger-time differences
            // from before are summed, and an alarm at the same time adds 0.
            moved += alarm.operation.equals(before.operation) ? alarm.triggerAtTime - before.triggerAtTime : 0;
        }
        // 86400000 ms is one day, so rounding the sum in days checks that the alarm moved by one
        // day: a shift of 86400000 ms gives 1.0, which rounds to 1.
        assertEquals(1, Math.round(moved / 86400000.0));
        // The popup closes both from its cancel button and from the dimmed frame behind it, and
        // either way the frame is hidden.
        for (int close : new int[]{R.id.cancel_btu, R.id.back_ground_frame}) {
            settings.findViewById(R.id.notify_type).performClick();
            View view = settings.findViewById(close);
            (view != null ? view : settings.notifyTypeDialogView.findViewById(close)).performClick();
            assertFalse(settings.popupWindow.isShowing());
            assertEquals(View.GONE, settings.backgroundFrame.getVisibility());
        }
        // Closing without a choice keeps the last stored value, 1.
        assertEquals(1, CountdownPrefs.getInstance(app).getInt("befor_notify_days", 0));
    }

    @Test
    public void rateOpensTheStoreOfTheInstallChannel() {
        // The first store package is installed answering market: links, and the rate row opens it
        // with a details link for this app's package.
        install("com.android.vending", view("market"));
        Intent store = click(settings(), R.id.good_comment);
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void rateTriesOnlyStoresWhoseIntentResolvesInTheirOrder() {
        SettingActivity settings = settings();
        // This store exists but answers no intent, so rate starts nothing.
        install("com.android.vending", null);
        assertNull(click(settings, R.id.good_comment));
        // A store with an unlisted package that answers market: gets a plain market intent with no
        // package set, the fallback after the listed stores.
        install("some.market", view("market"));
        assertNull(click(settings, R.id.good_comment).getPackage());
        // Once a listed store answers, its package-specific intent wins over the fallback.
        install("com.wandoujia.phoenix2", view("market"));
        assertEquals("com.wandoujia.phoenix2", click(settings, R.id.good_comment).getPackage());
        // With the maker set to this value, that maker's store is tried with its own mstore: link.
        ShadowBuild.setManufacturer("Meizu");
        install("com.meizu.mstore", view("mstore"));
        Intent store = click(settings, R.id.good_comment);
        assertEquals("com.meizu.mstore", store.getPackage());
        assertEquals("mstore:http://app.meizu.com/phone/apps/" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void bothFeedbackRowsOpenTheFeedbackScreen() {
        SettingActivity settings = settings();
        for (int row : new int[]{R.id.give_us_feedback, R.id.bad_comment}) {
            assertEquals(FeedbackActivity.class.getName(), click(settings, row).getComponent().getClassName());
        }
    }

    @Test
    public void cleanCacheEmptiesTheImageCachesAndGraysItsLabel() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        // Seeds one disk entry and one memory entry, so that clearing each cache can be seen.
        loader.getDiskCache().save("http://x/a.jpg", new ByteArrayInputStream(new byte[]{1}), null);
        loader.getMemoryCache().put("a", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        SettingActivity settings = settings();
        settings.findViewById(R.id.clean_cache).performClick();
        assertNull(loader.getDiskCache().get("http://x/a.jpg"));
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        assertEquals(app.getString(R.string.had_cleaned), text(settings, R.id.clean_cache_text));
        assertEquals(app.getColor(R.color.gray), ((TextView) settings.findViewById(R.id.clean_cache_text)).getCurrentTextColor());
    }

    @Test
    public void aboutShowsTheVersionAndItsRowsOpenTheSiteMailAccountAndWeibo() {
        AboutZuimeiActivity about = about();
        assertEquals("版本 v1.0", text(about, R.id.version));
        ViewGroup rows = (ViewGroup) about.findViewById(R.id.view_action_items_container);
        // Rows are taken by position: site, mail, account, profile page.
        assertEquals(app.getString(R.string.zuimei_website_url), click(rows.getChildAt(0)).getDataString());
        assertEquals("mailto:" + app.getString(R.string.nice_lock_screen_email), click(rows.getChildAt(1)).getDataString());
        // The account row starts nothing; it copies the account name to the clipboard and shows a
        // toast.
        assertNull(click(rows.getChildAt(2)));
        assertEquals(app.getString(R.string.weixin_account), clip());
        assertEquals(app.getString(R.string.clip_weixin_success), ShadowToast.getTextOfLatestToast());
        assertEquals("http://weibo.com/example_app", click(rows.getChildAt(3)).getDataString());
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutCopiesTheMailWithoutAMailAppAndOpensTheWeChatAndWeiboAppsWhenInstalled() {
        // The messaging app is installed as a launcher activity and the profile app as an http
        // viewer, which switches rows 2 and 3 to the installed apps.
        install("com.tencent.mm", launcher());
        install("com.sina.weibo", view("http"));
        AboutZuimeiActivity about = about();
        ViewGroup rows = (ViewGroup) about.findViewById(R.id.view_action_items_container);
        // From here on, a start that no activity resolves throws instead of being recorded, so the
        // mail row falls back to copying the address when no mail app is present.
        shadowOf(app).checkActivities(true);
        assertNull(click(rows.getChildAt(1)));
        assertEquals(app.getString(R.string.nice_lock_screen_email), clip());
        // The account row now copies the name and asks first; confirming launches the messaging
        // app.
        rows.getChildAt(2).performClick();
        assertEquals(app.getString(R.string.weixin_account), clip());
        confirm();
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());
        Intent weibo = click(rows.getChildAt(3));
        // The profile row targets the installed app's activity directly, with a user link.
        assertEquals(new ComponentName("com.sina.weibo", "com.sina.weibo.ProfileInfoActivity"), weibo.getComponent());
        assertEquals("http://weibo.cn/qr/userinfo/?uid=1000000000", weibo.getDataString());
    }

    @Test
    public void introVideoIsCopiedPlaysAndOffersAReplayAtItsEnd() {
        File video = new File(DirHelper.getRootPath(app), "zuimei/count_down/guide.mp4");
        // The shadow player needs media info registered for the copied file's path before the
        // player opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent open = click(settings(), R.id.box_welcome_video);
        ZUIDaysVideoActivity player = Robolectric.buildActivity(ZUIDaysVideoActivity.class, open).setup().get();
        player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surface)).getHolder());
        // By the time the surface exists the asset has been copied out, and equal lengths show the
        // copy is complete.
        assertEquals(new File("src/main/assets/video/guide.mp4").length(), video.length());
        shadowOf(player.mediaPlayer).invokePreparedListener();
        idle(100);
        assertTrue(player.mediaPlayer.isPlaying());
        // Idling 2000 ms passes the 1000 ms end, so the replay area appears.
        idle(2000);
        assertEquals(View.VISIBLE, player.actionArea.getVisibility());
        player.findViewById(R.id.btn_replay).performClick();
        idle(100);
        assertEquals(View.GONE, player.actionArea.getVisibility());
        assertTrue(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.img_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aMissingSisterAppIsDownloadedAndTheInstallerOpensWhenItArrives() {
        // The app is not installed, so the row asks first; confirming queues download request 0.
        settings().findViewById(R.id.zuimei_locker).performClick();
        confirm();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("https://apps.example/android/NiceLockScreen_days.apk", shadowOf(request).getUri().toString());
        // The file is saved in the Download directory under a name of 32 hex characters, an
        // underscore, digits and .apk.
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Download/[0-9a-f]{32}_\\d+\\.apk"));
        // Marking the request successful and broadcasting completion for id 0 makes the app open
        // the installer for the file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(0);
        Intent installer = next();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(APK, installer.getType());
    }

    @Test
    public void anInstalledSisterAppIsLaunchedAndAFailedDownloadIsRemoved() {
        // An installed app is launched through its launcher activity instead of being downloaded.
        install("com.brixd.niceapp", launcher());
        Intent launch = click(settings(), R.id.zuimei_nice_app);
        assertEquals(new ComponentName("com.brixd.niceapp", "com.brixd.niceapp.Main"), launch.getComponent());

        settings().findViewById(R.id.zuimei_wallpager).performClick();
        confirm();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // A failed download is removed from the download manager and nothing is started.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        complete(0);
        assertEquals(0, downloads.getRequestCount());
        assertNull(next());
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private AboutZuimeiActivity about() {
        return Robolectric.buildActivity(AboutZuimeiActivity.class, click(settings(), R.id.about_us)).setup().get();
    }

    /** Installs a package with one activity, pkg.Main, that answers filter. */
    private void install(String pkg, IntentFilter filter) {
        // The profile app is registered under its profile activity, which is the component the
        // about screen's profile row targets.
        ComponentName main = new ComponentName(pkg, pkg.equals("com.sina.weibo") ? pkg + ".ProfileInfoActivity" : pkg + ".Main");
        // addActivityIfNotPresent lets a test install the same package twice, and each call still
        // adds the filter.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // With no filter the package exists but answers nothing, the case of an installed store
        // that cannot open the link.
        if (filter != null) {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    private static IntentFilter view(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    private static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive button posted.
        idle(0);
    }

    private void complete(long id) {
        // The broadcast goes to the app's receiver for finished downloads, and idling 100 ms lets
        // it act.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
    }

    private String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent click(android.app.Activity screen, int id) {
        return click(screen.findViewById(id));
    }

    /**
     * Clicks, runs what the click posted, and returns the next started activity, or null; the
     * returned start is consumed.
     */
    private Intent click(View view) {
        view.performClick();
        idle(0);
        return next();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
