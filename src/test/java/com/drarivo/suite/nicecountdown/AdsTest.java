/*
 * Robolectric tests of the ad, recommendation and update flows. They run against a local HTTP
 * server on the api_endpoint port, which serves JSON files that each test writes into a fresh
 * folder. Helpers write those files, build screens, drain the started-activity queue, and register
 * fake installed packages and intent handlers so that the app's availability checks succeed. Most
 * tests then tap views and check the intents, preferences, toasts and notifications that follow.
 */
package com.drarivo.suite.nicecountdown;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.activity.AddToWxDialogActivity;
import com.drarivo.suite.nicecountdown.activity.AdsActivity;
import com.drarivo.suite.nicecountdown.activity.LockActivity;
import com.drarivo.suite.nicecountdown.activity.SettingActivity;
import com.drarivo.suite.nicecountdown.activity.SplashActivity;
import com.drarivo.suite.nicecountdown.activity.WebViewActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysActivity;
import com.drarivo.suite.nicecountdown.helper.AdPrefs;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.ui.base.BaseActionBarActivity;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.library.res.ResourceIds;
import com.garvinex.library.helper.UpgradeHelper;
import com.garvinex.library.ui.UpgradeDialog;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.drarivo.suite.nicecountdown.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 12: the launch ad and its splash click-through, the remote switch, the WeChat corner, the
 * web page, the recommendations, the update check and the library's base screen, against a stub
 * server whose data each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public AppRule app = new AppRule();
    /**
     * Gives each test a new folder that is deleted afterwards, so one test's server data never
     * reaches the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private File data;
    private StubServer server;

    @Before
    public void serve() throws Exception {
        data = tmp.newFolder();
        // Links the shared picture files into the data folder, so image URLs under /pictures
        // resolve without copying.
        Files.createSymbolicLink(new File(data, "pictures").toPath(), new File("stubs/server-data/pictures").getAbsoluteFile().toPath());
        // The port is taken from api_endpoint, so requests built by ApiClient reach this server.
        server = StubServer.start(Uri.parse(context.getString(R.string.api_endpoint)).getPort(), data);
        CountdownPrefs.getInstance(context).putInt("is_first_install", 1);
    }

    @After
    public void stop() {
        // Stopping the server after every test frees the port for the next test's server.
        server.stop();
    }

    /** Writes one of the stub server's data files; ' stands for ". */
    private void serve(String file, String json) throws Exception {
        // The swap lets JSON sit in Java strings without escapes: {'a':1} is written as {"a":1};
        // any apostrophe in the data becomes a quote too.
        Files.write(new File(data, file).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** The ads of the app's positions: {'app_open': [ad, ...], ...}. */
    private void ads(String json) throws Exception {
        // Nests the positions under "countdown": ads("{'app_open':[]}") writes
        // {"countdown":{"app_open":[]}} to ads.json.
        serve("ads.json", "{'countdown':" + json + "}");
    }

    /** The latest version the update check gets. */
    private void update(String json) throws Exception {
        // The entry sits in update.json under this app's package name.
        serve("update.json", "{'" + context.getPackageName() + "':" + json + "}");
    }

    private ZUIDaysActivity home() {
        // setup drives the activity through create, start and resume, so its startup work has run
        // before the activity is returned.
        return Robolectric.buildActivity(ZUIDaysActivity.class).setup().get();
    }

    /** The screens started since the last call, the latest first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Pops every queued intent, so the next call sees only screens started after this one.
        for (Intent i; (i = shadowOf(context).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails at once if the intent targets another class, then builds that screen from the
        // intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen last started, of the given type, built from its intent. */
    private <T extends Activity> T last(Class<T> type) {
        return open(started().get(0), type);
    }

    /**
     * A splash screen (showing a saved ad image) tapped on its image; the screens started, the
     * latest first (the splash's own countdown may have started home too on a slow machine).
     */
    private List<Intent> tapSplash() throws Exception {
        // An empty file at the saved image's path is enough for the splash to show the saved ad;
        // the first started call clears older intents, so only those caused by the tap are
        // returned.
        splash.getParentFile().mkdirs();
        splash.createNewFile();
        started();
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.guide_page).performClick();
        return started();
    }

    /**
     * Where the app saves the downloaded launch-ad image; tests wait for this file to appear or
     * vanish.
     */
    private final File splash = new File(Environment.getExternalStorageDirectory(), "days_splash/splash.jpg");

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String clip() {
        return context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void handles(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        // Registers a matching activity so that IntentUtils.isIntentAvailable finds the intent and
        // the app starts it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Also registers a launcher activity, so a launch intent can be found for the package.
        handles(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), pkg);
    }

    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Sends a down event, three moves 10 ms apart and an up event at 30 ms, all at y 100; from
        // 50 to 300 the moves land on x ≈ 133, 217 and 300.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 3, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void launchAdIsSavedAndTheNextSplashShowsItAndOpensItsPage() throws Exception {
        ads("{'app_open':[{'type':'web','link':'http://ad.example/page','image_url':'${server}/pictures/net_1.jpg'}]}");
        // Building home fetches the ads; the image arrives in the background, so the test waits
        // for the file to exist.
        home();
        waitFor(splash::exists);
        assertEquals("web", AdPrefs.getAdType(context));
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The next splash shows the saved ad, and tapping it opens the web page with the ad's
        // link.
        assertEquals(View.VISIBLE, next.findViewById(R.id.splash_ad_past_tv).getVisibility());
        next.findViewById(R.id.guide_page).performClick();
        assertEquals("http://ad.example/page", last(WebViewActivity.class).getIntent().getStringExtra("link_url"));
    }

    @Test
    public void eachAdTypeFillsTheAdPrefsAndNoAdsClearThem() throws Exception {
        ads("{'app_open':[{'type':'app','package_name':'com.ad.app','download_priority':'direct_download','link':'http://ad.example/app',"
                + "'download_url':'http://ad.example/app.apk','download_app_title':'AdApp','is_gdt_splash':true,'image_url':'${server}/pictures/net_1.jpg'}]}");
        home();
        waitFor(splash::exists);
        assertEquals("app", AdPrefs.getAdType(context));
        assertEquals("com.ad.app", AdPrefs.getPackageName(context));
        assertEquals("direct_download", AdPrefs.getDownloadPriority(context));
        assertEquals("http://ad.example/app", AdPrefs.getAdSplashLink(context));
        assertEquals("http://ad.example/app.apk", AdPrefs.getDownloadUrl(context));
        assertEquals("AdApp", AdPrefs.getDownloadAppTitle(context));
        assertTrue(AdPrefs.isAdGdtSplash(context));
        ads("{'app_open':[{'type':'wechat','wx_id':'wxid','image_url':'${server}/pictures/net_2.jpg'}]}");
        // Deleting the old image first makes the wait below see the new download and not the
        // leftover file.
        splash.delete();
        home();
        waitFor(splash::exists);
        assertEquals("wechat", AdPrefs.getAdType(context));
        assertEquals("wxid", AdPrefs.getAdWxId(context));
        ads("{'app_open':[]}");
        home();
        // An empty ad list both clears the saved ad type and removes the image.
        waitFor(() -> AdPrefs.getAdType(context).isEmpty() && !splash.exists());
    }

    @Test
    public void wechatSplashAdOpensHomeOrLockCopiesTheIdAndOpensWeChatWhenInstalled() throws Exception {
        AdPrefs.setAdType("wechat", context);
        AdPrefs.setAdWxId("wxid", context);
        // With no lock password set, the tap leads home; the WeChat id is copied to the clipboard
        // either way.
        assertEquals(ZUIDaysActivity.class.getName(), tapSplash().get(0).getComponent().getClassName());
        assertEquals("wxid", clip());
        PasswordPrefs.setPassword(context, "1234");
        install("com.tencent.mm");
        List<Intent> tap = tapSplash();
        // With a password set and WeChat installed, WeChat is started last and the lock screen
        // just before it.
        assertEquals("com.tencent.mm", tap.get(0).getPackage());
        assertEquals(LockActivity.class.getName(), tap.get(1).getComponent().getClassName());
    }

    @Test
    public void appSplashAdLaunchesTheAppOrGetsItByDownloadPriority() throws Exception {
        AdPrefs.setAdType("app", context);
        AdPrefs.setPackageName("com.ad.app", context);
        AdPrefs.setAdSplashLink("http://ad.example/app", context);
        AdPrefs.setDownloadUrl("http://ad.example/app.apk", context);
        AdPrefs.setDownloadAppTitle("AdApp", context);

        AdPrefs.setDownloadPriority("appstore_download", context);
        List<Intent> tap = tapSplash();
        // When no store can take a market link, the app-store priority falls back to the web page
        // and then home.
        assertEquals(WebViewActivity.class.getName(), tap.get(0).getComponent().getClassName());
        assertEquals(ZUIDaysActivity.class.getName(), tap.get(1).getComponent().getClassName());
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ad.app")), "some.store");
        assertEquals("market://details?id=com.ad.app", tapSplash().get(0).getDataString());

        AdPrefs.setDownloadPriority("direct_download", context);
        assertEquals(ZUIDaysActivity.class.getName(), tapSplash().get(0).getComponent().getClassName());
        // Direct download goes home and queues a DownloadManager request with the ad's URL, its
        // title and an app.apk file under Download.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(context.getSystemService(DownloadManager.class)).getRequest(0));
        assertEquals("http://ad.example/app.apk", request.getUri().toString());
        assertEquals("AdApp", request.getTitle());
        assertTrue(request.getDestination().getPath().matches(".*/Download/+app.apk"));

        AdPrefs.setDownloadPriority("googleplay_download", context);
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/app.apk")).setPackage("com.android.vending"), "com.android.vending");
        assertEquals("com.android.vending", tapSplash().get(0).getPackage());

        AdPrefs.setDownloadPriority("link_open", context);
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/app")), "a.browser");
        // Link priority opens the ad link in whatever app handles it.
        assertEquals("http://ad.example/app", tapSplash().get(0).getDataString());

        // Once the package is installed, it is launched even with link_open set, and home follows.
        install("com.ad.app");
        tap = tapSplash();
        assertEquals("com.ad.app", tap.get(0).getPackage());
        assertEquals(ZUIDaysActivity.class.getName(), tap.get(1).getComponent().getClassName());
    }

    @Test
    public void remoteSwitchTurnsTheGdtSplashAdOnAndOff() throws Exception {
        // Sets the remote switch directly in the online config before home reads it.
        OnlineConfigAgent.getInstance().getConfigParamsJson(context).put("is_show_splash_ad", true);
        home();
        assertTrue(AdPrefs.isAdGdtSplash(context));
        started();
        SplashActivity gdt = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the switch on, the splash hides its own ad layout and goes on to home.
        assertEquals(View.GONE, gdt.findViewById(R.id.splash_common_ad_rl).getVisibility());
        last(ZUIDaysActivity.class);
        OnlineConfigAgent.getInstance().getConfigParamsJson(context).remove("is_show_splash_ad");
        home();
        assertFalse(AdPrefs.isAdGdtSplash(context));
    }

    @Test
    public void wechatCornerShowsTheAdCopiesItsTextAndOffersWeChat() throws Exception {
        ads("{'days_home':[{'type':'wechat','title':'T','content':'C','button_text':'B','clipboard_text':'clip',"
                + "'banner_url':'${server}/pictures/net_2.jpg','icon_url':'${server}/pictures/net_3.jpg'}]}");
        ZUIDaysActivity home = home();
        started();
        // Taps until the corner ad has loaded and the card screen has started, since the ad
        // arrives in the background.
        waitFor(() -> {
            home.findViewById(R.id.days_add_to_wx_tv).performClick();
            return shadowOf(context).peekNextStartedActivity() != null;
        });
        AddToWxDialogActivity card = last(AddToWxDialogActivity.class);
        assertEquals("T", text(card, R.id.share_wx_title_tv));
        assertEquals("C", text(card, R.id.share_wx_content_tv));
        assertEquals("B", text(card, R.id.share_wx_btn));
        card.findViewById(R.id.share_wx_btn).performClick();
        // Without WeChat installed, the button only copies the text and shows a toast.
        assertEquals("clip", clip());
        assertEquals(context.getString(R.string.copy_to_clipboard_toast), ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        card.findViewById(R.id.share_wx_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the dialog's button, so the start of WeChat is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.tencent.mm", started().get(0).getPackage());
    }

    @Test
    public void webPageKeepsLinksInsideHandsDownloadsOnAndLeavesToHomeOrLock() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtra("link_url", "http://ad.example/page")).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(view);
        assertEquals("http://ad.example/page", page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(view, "Page");
        assertEquals("Page", text(web, R.id.txt_title));
        // Links load in the same WebView, and returning true keeps them from leaving it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://ad.example/next"));
        assertEquals("http://ad.example/next", page.getLastLoadedUrl());
        page.getDownloadListener().onDownloadStart("http://ad.example/f.apk", "", "", "", 1);
        // A download is handed to the browser package.
        assertEquals("com.android.browser", started().get(0).getComponent().getPackageName());
        page.setCanGoBack(true);
        web.onBackPressed();
        // While the page has history, back steps back through it and starts no screen.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(started().isEmpty());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // With no history left, back finishes the page and starts home.
        last(ZUIDaysActivity.class);
        // With a lock password set, the back arrow starts the lock screen instead.
        PasswordPrefs.setPassword(context, "1234");
        web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        started();
        web.findViewById(R.id.back_arrow).performClick();
        assertTrue(web.isFinishing());
        assertEquals(LockActivity.class.getName(), started().get(0).getComponent().getClassName());
    }

    @Test
    public void recommendationsOpenFromHomeListTheAppsAndClose() throws Exception {
        ZUIDaysActivity home = home();
        started();
        home.findViewById(R.id.btn_more).performClick();
        AdsActivity ads = last(AdsActivity.class);
        ListView list = (ListView) ((ViewGroup) ads.findViewById(R.id.view_content)).getChildAt(0);
        // The list holds three recommended apps; tapping the first one opens its link.
        assertEquals(3, list.getAdapter().getCount());
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/apps/lock-calendar")), "a.browser");
        list.performItemClick(null, 0, 0);
        assertEquals("https://example.com/apps/lock-calendar", started().get(0).getDataString());
        ads.findViewById(R.id.btn_back).performClick();
        assertTrue(ads.isFinishing());

        // Flinging right on the home list opens the recommendations again, and flinging left on
        // them closes them.
        fling(home.findViewById(android.R.id.list), 50, 300);
        ads = last(AdsActivity.class);
        fling(ads.findViewById(R.id.view_controller), 300, 50);
        assertTrue(ads.isFinishing());
    }

    @Test
    public void baseScreenGivesItsContentAnActionBar() {
        BaseActionBarActivity screen = Robolectric.buildActivity(BaseActionBarActivity.class).setup().get();
        screen.setContentView(R.layout.add_to_wx_activity);
        // setContentView puts the layout inside content_container under the action bar and leaves
        // the rest of the screen in place.
        assertTrue(((ViewGroup) screen.findViewById(R.id.content_container)).getChildAt(0).findViewById(R.id.share_wx_btn) != null);
        screen.setTitleText("T");
        assertEquals("T", text(screen, R.id.txt_title));
        assertEquals(View.GONE, screen.findViewById(R.id.search_area).getVisibility());
        screen.setProgressVisible(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeOffersANewerVersionAndTheDialogFollowsItsMode() throws Exception {
        // Version 2 in next mode, with an HTML description.
        update("{'version_code':2,'mode':'next','description':'<b>New</b>'}");
        home();
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent offer = started().get(0);
        UpgradeDialog dialog = open(offer, UpgradeDialog.class);
        // The HTML description is shown as plain text, so "<b>New</b>" appears as "New", and next
        // mode offers a cancel button.
        assertEquals("New", text(dialog, ResourceIds.IdRes.txt_msg));
        assertEquals(context.getString(R.string.garvinex_upgrade_sdk_cancel_str), text(dialog, ResourceIds.IdRes.btn_cancel));
        dialog.findViewById(ResourceIds.IdRes.btn_confirm_ripple_view).performClick();
        // Lets 300 ms of posted delayed work run, after which the confirm tap has closed the
        // dialog and shown the prepare toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(dialog.isFinishing());
        assertEquals(context.getString(R.string.garvinex_upgrade_sdk_prepare_str), ShadowToast.getTextOfLatestToast());
        // The notification id is the offered version code, 2 here, and the notification's title
        // starts with the app name.
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(2);
        assertTrue(shadowOf(posted).getContentTitle().toString().startsWith(context.getString(R.string.app_name)));
        // Reopening the same offer and tapping cancel finishes the dialog.
        dialog = open(offer, UpgradeDialog.class);
        dialog.findViewById(ResourceIds.IdRes.btn_btn_cancel_ripple_view).performClick();
        assertTrue(dialog.isFinishing());

        update("{'version_code':3,'mode':'force','description':''}");
        home();
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        dialog = last(UpgradeDialog.class);
        // Force mode hides the cancel button and labels confirm with the force text.
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.IdRes.btn_cancel).getVisibility());
        assertEquals(context.getString(R.string.garvinex_upgrade_sdk_force_str), text(dialog, ResourceIds.IdRes.btn_confirm));
        // Ignore mode relabels the cancel button with the ignore text.
        update("{'version_code':3,'mode':'ignore','description':''}");
        home();
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        dialog = last(UpgradeDialog.class);
        assertEquals(context.getString(R.string.garvinex_upgrade_sdk_ignore_str), text(dialog, ResourceIds.IdRes.btn_cancel));
    }

    @Test
    public void settingsCheckToastsUpToDateAndFailureAndOffersNewerAsNext() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A version code of 1 is not newer than the installed app's, so the check shows the
        // last-version toast.
        update("{'version_code':1}");
        settings.findViewById(R.id.check_app_update).performClick();
        waitFor(() -> context.getString(R.string.garvinex_upgrade_sdk_last_version).equals(ShadowToast.getTextOfLatestToast()));
        // A file with no entry for this package ends in the failure toast.
        serve("update.json", "{}");
        settings.findViewById(R.id.check_app_update).performClick();
        waitFor(() -> context.getString(R.string.garvinex_upgrade_sdk_fail).equals(ShadowToast.getTextOfLatestToast()));
        update("{'version_code':2,'mode':'force','description':''}");
        started();
        settings.findViewById(R.id.check_app_update).performClick();
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        UpgradeDialog dialog = last(UpgradeDialog.class);
        // Asked from settings, even a force offer shows the cancel text.
        assertEquals(context.getString(R.string.garvinex_upgrade_sdk_cancel_str), text(dialog, ResourceIds.IdRes.btn_cancel));
        // asked from a service, the screen opens in a task of its own
        ZUIDaysService service = Robolectric.buildService(ZUIDaysService.class).create().get();
        // Both checks are asked from a service, which is no activity.
        UpgradeHelper.checkUpdate(service);
        UpgradeHelper.checkUpdateWithDialog(service);
        List<Intent> offers = new ArrayList<>();
        // addAll returns true only when new intents have arrived, so the loop waits until both
        // offers have started.
        waitFor(() -> offers.addAll(started()) && offers.size() == 2);
        for (Intent offer : offers) {
            assertTrue((offer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
