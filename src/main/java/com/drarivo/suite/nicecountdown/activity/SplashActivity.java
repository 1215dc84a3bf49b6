/*
 * Runs the launch screen and then moves on to the countdown list, or to the lock screen when a
 * password is set. initData chooses between a GDT splash ad and the app's own path. On the GDT
 * path, SplashAD callbacks on this class drive navigation. On the app's own path, afterInit either
 * starts a thread that copies the bundled guide video on first install or shows a locally saved
 * splash image with a one-second timer. Worker threads report back only through splashHandler with
 * the FIRST_INSTALL or DELAYED_MSG codes, and canJump, toggled by onPause, onResume and
 * openMainScreen, holds the ad path's navigation until the activity is in the foreground.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.drarivo.Gsn.AppLifecycleHelper;
import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.helper.AdPrefs;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.utils.AppLauncher;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.garvinex.suite.utils.file.DirHelper;
import com.garvinex.suite.utils.file.FileCopyUtils;
import com.drarivo.ussuite.nicecountdown.R;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;

public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashADListener {

    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Message codes posted to splashHandler by the worker threads: FIRST_INSTALL after the guide
     * video step, DELAYED_MSG after the wait when no splash image exists.
     */
    static final int FIRST_INSTALL = 1;
    static final int DELAYED_MSG = 2;
    /**
     * Cleared in onPause and set again in onResume or by openMainScreen; openMainScreen navigates
     * only while it is true.
     */
    public boolean canJump;
    private ImageView guidePageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Handler splashHandler;
    /**
     * Value of the "is_first_install" preference, 0 when absent; 0 selects the guide video copy
     * instead of the splash image.
     */
    private int firstInstallFlag;


    // 公共广告控件
    TextView pastAdTextView;
    private ViewStub adViewStub;
    private RelativeLayout commonAdLayout;
    /**
     * Created only by loadSplashImage, so it stays null on the first-install and GDT paths.
     */
    Timer countdownTimer;

    // 广点通广告控件
    private View inflatedAdView;
    private SplashAD splashAd;
    private ViewGroup adContainer;
    private TextView skipView;


    private boolean useGdtAd;
    int remainingSeconds = 3;


    @Override
    protected void initViews() {

        //小米推送
        com.xiaomi.mipush.sdk.MiPushClient.subscribe(getActivity(), "All", null);

        firstInstallFlag = CountdownPrefs.getInstance(this).getInt("is_first_install", 0);
        splashHandler = new SplashHandler(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before the layout is set so that the branch below and afterInit agree on which
        // splash path runs.
        useGdtAd = AdPrefs.isAdGdtSplash(this);
        setContentView(R.layout.activity_splash);
        guidePageView = (ImageView) findViewById(R.id.guide_page);
        pastAdTextView = (TextView) findViewById(R.id.splash_ad_past_tv);
        adViewStub = (ViewStub) findViewById(R.id.splash_gdt_ad_vs);
        commonAdLayout = (RelativeLayout) findViewById(R.id.splash_common_ad_rl);

        // A ViewStub can be inflated only once, and inflate returns the new view, which holds the
        // ad container and the skip view.
        if (useGdtAd){
            commonAdLayout.setVisibility(View.GONE);
            inflatedAdView = adViewStub.inflate();
            if(inflatedAdView != null){
                adContainer = (ViewGroup) inflatedAdView.findViewById(R.id.splash_container);
                skipView = (TextView) inflatedAdView.findViewById(R.id.skip_view);
                // This activity is both the host and the listener, so the ad's callbacks arrive in
                // onADPresent, onADTick, onADDismissed and onNoAD below; a fetch delay of 0 is
                // passed through.
                createSplashAd(this, adContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
            }
        }

    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        // On the GDT path nothing more starts here, and leaving the screen is left to the ad
        // callbacks.
        if (!useGdtAd){
            if (firstInstallFlag == 0) {
                new GuideVideoCopyThread().start();
            } else {
                loadSplashImage();
            }
        }
    }

    @Override
    protected void initEvents() {
        pastAdTextView.setOnClickListener(this);
        guidePageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_page:
                // ZUIDaysActivity stores an empty ad type when no launch ad is offered, so a tap
                // on the image then does nothing.
                if (!TextUtils.isEmpty(AdPrefs.getAdType(getContext()))) {
                    countdownTimer.cancel();
                    AppLauncher.openTarget(AdPrefs.getAdType(getContext()), getContext());
                    finish();
                }
                break;
            case R.id.splash_ad_past_tv:
                countdownTimer.cancel();
                // Skip button: stops the countdown and goes straight on, to LockActivity when a
                // password is set and otherwise to ZUIDaysActivity, with this class as
                // LOCK_FROM_ACTIVITY.
                Class targetClass = ZUIDaysActivity.class;
                if (PasswordPrefs.isPasswordSet(getContext())) {
                    targetClass = LockActivity.class;
                }

                Intent intent = new Intent(SplashActivity.this, targetClass);
                intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * 标记当前开屏页是否可以跳转；从广告页返回后，在 onResume 中再跳转到主页。
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: tapping the ad pauses this screen, so canJump is false when onADDismissed calls
        // openMainScreen, which only sets it true; the next onResume then sees true and navigates.
        // On the first resume canJump is still false, so nothing happens except setting it.
        if (this.canJump) {
            openMainScreen();
        }
        this.canJump = true;
    }


    /**
     * 广点通广告的监听回调函数
     */
    @Override
    public void onADDismissed() {
        // Navigates at once while in the foreground; otherwise openMainScreen only arms canJump so
        // that onResume completes the jump.
        openMainScreen();
    }

    /**
     * With no ad to show there is nothing to wait for, so this navigates without the canJump
     * check.
     */
    @Override
    public void onNoAD(int i) {
        Class targetClass = ZUIDaysActivity.class;
        if (PasswordPrefs.isPasswordSet(getContext())) {
            targetClass = LockActivity.class;
        }

        Intent intent = new Intent(SplashActivity.this, targetClass);
        intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onADPresent() {
        // The skip view stays hidden until an ad is actually showing.
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {
        // l is the remaining time in milliseconds, rounded to whole seconds for the label: 2600 ms
        // shows 3, 2400 ms shows 2.
        skipView.setText(getString(R.string.click_to_skip, Math.round(l / 1000f)));
    }

    /**
     * 没有闪屏图片时，延迟一段时间后发送消息
     */

    class DelayedMessageThread extends Thread {
        @Override
        public void run() {
            try {
                // Waits 1800 ms with the default splash on screen before telling the handler that
                // there is no image.
                sleep(1800);
                splashHandler.sendEmptyMessage(DELAYED_MSG);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadSplashImage() {
        // The timer is created before the file checks, so it exists on every branch of this
        // method.
        countdownTimer = new Timer();
        imageLoader = ImageLoader.getInstance();
        // Neither the memory cache nor the disk cache is used, and a missing or unreadable file
        // falls back to the bundled splash_page drawable.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(R.drawable.splash_page)
                .showImageForEmptyUri(R.drawable.splash_page)
                .build();
        // The image is expected at days_splash/splash.jpg on external storage; if the folder or
        // the file is missing, only the delayed message is sent.
        final File splashPhotoDir = new File(Environment.getExternalStorageDirectory(), "days_splash");
        if (!splashPhotoDir.exists()) {
            new DelayedMessageThread().start();
        } else {
            File file = new File(splashPhotoDir, "splash.jpg");
            if (!file.exists()) {
                new DelayedMessageThread().start();
            } else {
                String loadUrl = "file://" + file.getPath();
                // The skip text appears only when a saved image exists.
                pastAdTextView.setVisibility(View.VISIBLE);

                // Clearing both caches makes a splash.jpg that was replaced on disk load fresh
                // instead of coming from an earlier load.
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                imageLoader.displayImage(loadUrl, guidePageView, displayOptions);

                SplashCountdownTask countdownTask = new SplashCountdownTask(this);
                // Ticks start at once and repeat every 1000 ms until a click or onDestroy cancels
                // the timer.
                countdownTimer.schedule(countdownTask, 0, 1000);

            }
        }
    }

    /**
     * 创建广点通开屏广告
     */
    private void createSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);

    }

    private void openMainScreen() {
        // Two-step gate: a call while canJump is false only arms it, and the next call or onResume
        // performs the jump.
        if (this.canJump) {
            Class targetClass = ZUIDaysActivity.class;
            if (PasswordPrefs.isPasswordSet(getContext())) {
                targetClass = LockActivity.class;
            }

            Intent intent = new Intent(SplashActivity.this, targetClass);
            intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            this.canJump = true;
        }
    }

    /**
     * 首次安装时复制引导视频
     */
    class GuideVideoCopyThread extends Thread {
        @Override
        public void run() {
            try {

                // The video goes to guide.mp4 in the APP_DIR_NAME folder under DirHelper's root
                // path.
                File appSplashDir = new File(DirHelper.getRootPath(getContext()) + File.separator + AppConstants.APP_DIR_NAME);

                File guideVideoFile = new File(appSplashDir + File.separator + "guide.mp4");

                // Copies when the file is missing or empty or when the flag is 0; afterInit starts
                // this thread only with the flag at 0, so from there the copy branch always runs.
                if (!guideVideoFile.exists()
                        || guideVideoFile.length() <= 0
                        || firstInstallFlag == 0) {
                    // Directories are created only when the file itself is missing.
                    if (!guideVideoFile.exists()) {
                        if (!appSplashDir.exists()) {
                            appSplashDir.mkdirs();
                        }
                    }

                    // Any failure here (asset open, interrupt) lands in the catch below, which
                    // still sends FIRST_INSTALL; the guide copies the video again itself.
                    InputStream is = getAssets().open("video/guide.mp4");
                    FileCopyUtils.copy(is, guideVideoFile);
                    // The pauses keep the splash on screen: 1500 ms after a copy, 800 ms when the
                    // copy is skipped.
                    sleep(1500);
                    splashHandler.sendEmptyMessage(FIRST_INSTALL);
                } else {

                    sleep(800);
                    splashHandler.sendEmptyMessage(FIRST_INSTALL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                splashHandler.sendEmptyMessage(FIRST_INSTALL);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        AppLifecycleHelper.setContext(newBase);
        // attachBaseContext runs before onCreate, so the helper's context and the native library
        // named db are in place before any other lifecycle method of this activity.
        System.loadLibrary("db");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every later launch makes the timer, also when no splash image schedules on it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to AppLifecycleHelper instead of the default behaviour, which would
        // finish this activity.
        AppLifecycleHelper.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
