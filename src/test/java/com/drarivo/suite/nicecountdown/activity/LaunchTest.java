/*
 * Drives the app's launch through Robolectric: each test builds SplashActivity from the package's
 * own launch intent and then follows the activity it starts next. Preferences set up front choose
 * between the guide video, the home screen and the lock screen: the first-install flag, a lock
 * code, the ad flag and a splash image on external storage. The splash moves on from background
 * threads and timers, so awaitStart polls the started-activity queue while idling the main looper.
 * Each read of that queue removes the entry it returns, so each expected start is read once.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.helper.AdPrefs;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, launch: the Application's set-up, then the splash from the launcher intent on a first
 * install and on later launches (splash image, delay, lock code, GDT ad), and the guide video.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Robolectric creates a new application for each test, so the start-up work checked below runs
     * again before every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartSetsUpDatabaseImageLoaderAndService() {
        // Start-up is checked only through its effects: the events seeded in the database, an
        // initialized image loader, and the service being started.
        assertEquals(5, EventStore.loadAllEvents().size());
        assertTrue(ImageLoader.getInstance().isInited());
        // getNextStartedService returns the earliest recorded start, so this passes only if the
        // service was the first one started.
        assertEquals(ZUIDaysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firstLaunchCopiesTheGuideAndPlayingItToTheEndOpensHome() throws Exception {
        // No first-install flag is stored, so the splash should route to the guide video.
        Activity splash = launch();
        Intent next = awaitStart();
        assertEquals(GuideVideoActivity.class.getName(), next.getComponent().getClassName());
        // The asset is copied out to external storage before the guide opens; equal byte lengths
        // with the bundled asset show that the whole file was written.
        File video = new File(DirHelper.getRootPath(app), "zuimei/count_down/guide.mp4");
        assertEquals(new File("src/main/assets/video/guide.mp4").length(), video.length());
        assertTrue(splash.isFinishing());

        // The shadow player only plays sources it has media info for; this registers the copied
        // file with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        GuideVideoActivity guide = Robolectric.buildActivity(GuideVideoActivity.class, next).setup().get();
        // The platform creates the surface, and reports the prepared player on a later turn.
        guide.surfaceCreated(((SurfaceView) guide.findViewById(R.id.surface)).getHolder());
        // Firing the prepared listener starts playback, and idling 2 seconds passes the 1000 ms
        // end so the completion handling runs.
        shadowOf(guide.mediaPlayer).invokePreparedListener();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ZUIDaysActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The first-install flag becomes 1 only once the video has played to its end; the skip
        // test below shows it stays 0 otherwise.
        assertEquals(1, CountdownPrefs.getInstance(app).getInt("is_first_install", 0));
    }

    @Test
    public void skippingTheGuideOpensHomeAndTheNextLaunchIsStillAFirstInstall() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideVideoActivity.class, new Intent(app, GuideVideoActivity.class)).setup().get();
        guide.findViewById(R.id.skip).performClick();
        assertEquals(ZUIDaysActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Skipping leaves the flag at 0, so the launch below still takes the first-install path to
        // the guide.
        assertEquals(0, CountdownPrefs.getInstance(app).getInt("is_first_install", 0));
        launch();
        assertEquals(GuideVideoActivity.class.getName(), awaitStart().getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithASplashImageCountsDownOrSkips() throws Exception {
        // Marking the first install done steers the splash away from the guide.
        CountdownPrefs.getInstance(app).putInt("is_first_install", 1);
        // A 7 by 5 JPEG is written where the splash looks for its image; its width of 7 tells it
        // apart from whatever drawable the layout shows first.
        File dir = new File(Environment.getExternalStorageDirectory(), "days_splash");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "splash.jpg"));
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        Activity splash = launch();
        ImageView image = (ImageView) splash.findViewById(R.id.guide_page);
        // The image is decoded off the main thread, so this polls every 50 ms for up to 10 s,
        // idling the looper until the shown drawable is 7 pixels wide.
        for (long end = System.currentTimeMillis() + 10000; image.getDrawable().getIntrinsicWidth() != 7
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, image.getDrawable().getIntrinsicWidth());
        TextView skip = (TextView) splash.findViewById(R.id.splash_ad_past_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown may already have ticked, so any of the 3, 2 or 1 second labels is
        // accepted.
        assertTrue(Arrays.asList(app.getString(R.string.pass_seconds, 3), app.getString(R.string.pass_seconds, 2),
                app.getString(R.string.pass_seconds, 1)).contains(skip.getText().toString()));
        assertHome(awaitStart());

        PasswordPrefs.setPassword(app, "1234");
        // With a lock code set, tapping the skip label starts the lock at once, without waiting,
        // instead of opening home.
        launch().findViewById(R.id.splash_ad_past_tv).performClick();
        assertLock(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithoutASplashImageWaitsThenOpensHomeOrLockAndBackFinishes() throws Exception {
        CountdownPrefs.getInstance(app).putInt("is_first_install", 1);
        Activity splash = launch();
        // Without an image the skip label stays hidden and nothing starts right away; home comes
        // only after the splash's wait.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad_past_tv).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertHome(awaitStart());

        PasswordPrefs.setPassword(app, "1234");
        splash = launch();
        // Back finishes the splash, but its pending wait still ends in the lock screen.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertLock(awaitStart());
    }

    @Test
    public void gdtSplashAnswersNoAdAndTheSplashMovesOnWithoutTheGuide() throws Exception {
        // With the GDT splash ad turned on, the splash hides its common ad layout and uses the ad
        // container.
        AdPrefs.setAdGdtSplash(true, app);
        Activity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_common_ad_rl).getVisibility());
        assertNotNull(splash.findViewById(R.id.splash_container));
        // No first-install flag is stored, yet this path goes home rather than to the guide.
        assertHome(awaitStart());
        assertTrue(splash.isFinishing());
    }

    private Activity launch() {
        // The package manager's launch intent gives the splash the same intent the launcher would
        // send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The splash moves on from real threads and timers: wait for them, idling the main looper. */
    private Intent awaitStart() throws InterruptedException {
        // Gives up after 20 s and returns null, so a start that never comes fails at the caller's
        // assertion instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Idling on each turn runs the callbacks that the background work posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static void assertHome(Intent next) {
        assertEquals(ZUIDaysActivity.class.getName(), next.getComponent().getClassName());
        // The extra names the screen the start came from; LockTest shows that back only leaves the
        // lock when such a caller is given.
        assertEquals(SplashActivity.class, next.getSerializableExtra("LOCK_FROM_ACTIVITY"));
    }

    private static void assertLock(Intent next) {
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SplashActivity.class, next.getSerializableExtra("LOCK_FROM_ACTIVITY"));
    }
}
