/*
 * Robolectric tests that click the day pager's share panel and the intro video screen's share
 * buttons, then check what each share produced: the next started intent, a WeChat request rebuilt
 * from its extras, files in the share cache and the latest toast. Each test registers the client
 * packages it needs with the shadow package manager, opens the pager, dismisses the guide and taps
 * the page to show the panel. After each click the helpers idle the main looper so posted work
 * runs. Weibo cases answer the pending sign-in through AppRule.signIn, and the AppRule rule wraps
 * every test.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarivo.share.manager.ShareManager;
import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.wxapi.WXEntryActivity;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.file.DirHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing (issue 8): the day pager's share panel in edit mode and the intro video's share buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * The shadow of this application queues started intents, and getNextStartedActivity removes
     * and returns the oldest, so each read takes one intent from the queue.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void weChatAndMomentsGetThePictureThroughTheSdk() {
        // Registering the WeChat package lets the client check pass, while
        // missingClientsAreReported registers no client to reach the other branch.
        install("com.tencent.mm");
        ZUIDaysPagerActivity pager = openPagerInEditMode();
        // The first pass of the loop checks the chat button against WXSceneSession and the second
        // checks the moments button against WXSceneTimeline, which is set at the end of the first
        // pass.
        int scene = SendMessageToWX.Req.WXSceneSession;
        for (int id : new int[]{R.id.share_weichat, R.id.share_pengyouquan}) {
            // Each pass must add exactly one file to the share cache, the picture written for that
            // share.
            int before = shareFiles().length;
            // Idling 600 ms lets work that the click posts with a delay run before the request is
            // read.
            click(pager, id, 600);
            assertEquals(before + 1, shareFiles().length);
            SendMessageToWX.Req req = weChatRequest();
            assertEquals(scene, req.scene);
            assertEquals(pager.currentDay.title, req.message.title);
            // The thumbnail bytes in the request must decode to a bitmap 150 pixels wide.
            assertEquals(150, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
            // After the share the button must be clickable again, so a second tap is not ignored.
            assertTrue(pager.findViewById(id).isClickable());
            // Tapping the page again must bring the panel back to the shown position that
            // openEditMode asserts, before the next button is clicked.
            openEditMode(pager);
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The video screen shares a web page, not a picture, and its link carries the video
        // referral tags.
        click(openVideo(), R.id.vedio_share_weichat, 0);
        assertEquals("http://share.example/?utm_source=count_down_android&utm_medium=video&utm_campaign=referral",
                ((WXWebpageObject) weChatRequest().message.mediaObject).webpageUrl);
        // Sharing from the video is expected to leave a non-empty default icon file in the app's
        // image directory.
        assertTrue(new File(DirHelper.getRootDir(application) + "/" + AppConstants.IMAGE_DIR, "share_default_ic_img.png").length() > 0);
    }

    @Test
    public void weChatReplyReachesTheEntryScreenWhichCloses() {
        // Builds the reply WeChat would send: an ERR_OK SendMessageToWX.Resp packed into a bundle,
        // addressed to this app's package and WeChat appid, and sent through the SDK's
        // MMessageActV2.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.content = "weixin://sendresp?appid=" + application.getString(R.string.drarivo_sdk_share_weixin_appid);
        args.bundle = new Bundle();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(application, args);
        // The shadow captures the activity that send starts instead of running it.
        Intent reply = shadowOf(application).getNextStartedActivity();
        // targetActivity is only set for an activity-alias, so the reply must resolve through an
        // alias that points at WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), application.getPackageManager().resolveActivity(reply, 0).activityInfo.targetActivity);
        // Built from that reply, the entry screen must already be finishing right after setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get().isFinishing());
    }

    @Test
    public void qqGetsThePictureAndTheDaysLeft() {
        install("com.tencent.mobileqq");
        ZUIDaysPagerActivity pager = openPagerInEditMode();
        click(pager, R.id.share_qq, 600);
        // QQ gets a direct intent aimed at its package, not a chooser.
        Intent send = shadowOf(application).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertTrue(picture(send).exists());
        // The text must begin with the day's title, a space, a number and a line break, and (?s)
        // lets the remainder span further lines.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches(pager.currentDay.title + " \\d+\n(?s).*"));
        assertToast(R.string.toast_share_success);

        click(openVideo(), R.id.vedio_share_qq, 0);
        // From the video the picture sent is the default icon file rather than a screenshot.
        assertEquals("share_default_ic_img.png", picture(shadowOf(application).getNextStartedActivity()).getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: a recycled one can't be written
    public void weiboSignsInFirstThenSharesTheScreenshot() throws IOException {
        install("com.sina.weibo");
        ZUIDaysPagerActivity pager = openPagerInEditMode();
        // With no stored token the tap starts sign-in first, and the button stays disabled until
        // that is answered.
        click(pager, R.id.share_sina, 600);
        assertFalse(pager.sinaShareView.isClickable());
        // The share only follows once the sign-in has been answered with an account.
        signIn(pager, "reader");
        assertTrue(ShareManager.getInstance(application).isWeiboAuthorized());
        Intent send = shadowOf(application).getNextStartedActivity();
        assertEquals("com.sina.weibo", send.getPackage());
        // The picture is a screenshot of the whole window, so its width equals the decor view's
        // width.
        assertEquals(pager.getWindow().getDecorView().getWidth(), width(send));
        // The screenshot bitmap must be recycled once it has been written to the file.
        assertTrue(pager.shareBitmap.isRecycled());
        assertTrue(pager.sinaShareView.isClickable());
        assertToast(R.string.toast_share_success);

        // Authorised: the next tap, and the video screen's, share at once.
        openEditMode(pager);
        click(pager, R.id.share_sina, 600);
        assertEquals("com.sina.weibo", shadowOf(application).getNextStartedActivity().getPackage());
        assertTrue(pager.shareBitmap.isRecycled());
        ZUIDaysVideoActivity video = openVideo();
        click(video, R.id.vedio_share_sina, 0);
        send = shadowOf(application).getNextStartedActivity();
        // The video screen shares its splash bitmap, so the picture has that bitmap's width.
        assertEquals(video.splashBitmap.getWidth(), width(send));
    }

    @Test
    public void cancelledOrFailedSignInSharesNothing() {
        install("com.sina.weibo");
        ZUIDaysPagerActivity pager = openPagerInEditMode();
        click(pager, R.id.share_sina, 600);
        // A null account answers with Back: the button is re-enabled and no share intent is
        // started.
        signIn(pager, null);
        assertTrue(pager.sinaShareView.isClickable());
        assertNull(shadowOf(application).getNextStartedActivity());

        // The video screen: an empty account fails; a second try with one shares.
        ZUIDaysVideoActivity video = openVideo();
        click(video, R.id.vedio_share_sina, 0);
        // An empty account makes the sign-in fail, which must store no token.
        signIn(video, "");
        assertNull(shadowOf(application).getNextStartedActivity());
        assertFalse(ShareManager.getInstance(application).isWeiboAuthorized());
        // A second tap must start sign-in again, because the failed attempt stored no
        // authorization.
        click(video, R.id.vedio_share_sina, 0);
        signIn(video, "reader");
        assertEquals("com.sina.weibo", shadowOf(application).getNextStartedActivity().getPackage());
    }

    @Test
    public void missingClientsAreReported() {
        // A stored Weibo token skips sign-in, so the Weibo tap also reaches the client check, and
        // no client package is registered in this test.
        application.getSharedPreferences(ShareManager.PREFS_NAME, 0).edit().putString(ShareManager.KEY_WEIBO_TOKEN, "token").commit();
        ZUIDaysPagerActivity pager = openPagerInEditMode();
        click(pager, R.id.share_weichat, 600);
        assertToast(R.string.drarivo_sdk_share_wechat_client_unavailable);
        openEditMode(pager);
        click(pager, R.id.share_qq, 600);
        assertToast(R.string.drarivo_sdk_share_qq_client_unavailable);
        openEditMode(pager);
        click(pager, R.id.share_sina, 600);
        assertToast(R.string.drarivo_sdk_share_weibo_client_unavailable);
        // Even without a client the screenshot must be recycled and the Weibo button enabled
        // again.
        assertTrue(pager.shareBitmap.isRecycled());
        assertTrue(pager.sinaShareView.isClickable());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void systemShareSendsThePngAndTheText() {
        // The more button goes through the system chooser, and the wrapped ACTION_SEND must carry
        // a PNG stream plus text made of the share string, a space and a link.
        click(openPagerInEditMode(), R.id.share_more, 600);
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(picture(send).exists());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(application.getString(R.string.share_content_str) + " http://"));

        click(openVideo(), R.id.vedio_share_more, 0);
        // From the video only text/plain is sent, and it must contain the share link.
        send = shadowOf(application).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/"));
    }

    /** Opens the first day as the home list does, dismisses the guide and taps the page. */
    private ZUIDaysPagerActivity openPagerInEditMode() {
        // The POSITION extra picks the day shown, and 0 opens the first one.
        ZUIDaysPagerActivity pager = Robolectric.buildActivity(ZUIDaysPagerActivity.class,
                new Intent(application, ZUIDaysPagerActivity.class).putExtra("POSITION", 0)).setup().get();
        // Idling one second lets delayed start-up work run before the guide is clicked away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.findViewById(R.id.guide_page).performClick();
        openEditMode(pager);
        return pager;
    }

    private static void openEditMode(ZUIDaysPagerActivity pager) {
        View page = pager.findViewById(R.id.vertical_pager);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the vertical pager rather
        // than a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // One second covers the panel's move, and a translationX of 1 within 0.01 is then expected
        // for the shown panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, pager.layoutShare.getTranslationX(), 0.01f);
    }

    /** Opens the intro video from settings and lets it end, which shows the share buttons. */
    private ZUIDaysVideoActivity openVideo() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The welcome video row starts the video screen, and that intent is taken from the shadow
        // to build it.
        settings.findViewById(R.id.box_welcome_video).performClick();
        ZUIDaysVideoActivity video = Robolectric.buildActivity(ZUIDaysVideoActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        // Calling the completion callback directly, with no player, acts as the end of playback,
        // which shows the share buttons.
        video.onCompletion(null);
        return video;
    }

    private static void click(Activity activity, int id, int waitMillis) {
        activity.findViewById(id).performClick();
        // A wait of 0 still runs the tasks already due on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
    }

    /** Answers the sign-in the caller started (request 123): Back when account is null, else OK. */
    private static void signIn(Activity caller, String account) {
        // The assertion fails if the screen started sign-in with any request code other than 123.
        assertEquals(123, AppRule.signIn(caller, account).requestCode);
    }

    private void assertToast(int message) {
        assertEquals(application.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private File[] shareFiles() {
        // Share pictures go to the app's own cache folder named by SHARE_CACHE_DIR, and a null
        // from listFiles, before the folder exists, counts as no files.
        File[] files = StorageUtils.getOwnCacheDirectory(application, AppConstants.SHARE_CACHE_DIR).listFiles();
        return files == null ? new File[0] : files;
    }

    private SendMessageToWX.Req weChatRequest() {
        Intent request = shadowOf(application).getNextStartedActivity();
        // The request must be an intent aimed at the WeChat package, and fromBundle rebuilds the
        // Req from its extras.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(request.getExtras());
        return req;
    }

    private static int width(Intent send) throws IOException {
        // The shared file is decoded only to read its width, and try-with-resources closes the
        // stream.
        try (FileInputStream in = new FileInputStream(picture(send))) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    private static File picture(Intent send) {
        // The stream extra is expected to be a file Uri whose path is the picture on disk.
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    private void install(String packageName) {
        // A PackageInfo holding just the package name is enough for lookups of that name to find
        // the package.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(application.getPackageManager()).installPackage(info);
    }
}
