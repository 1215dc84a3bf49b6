package com.drarivo.suite.nicecountdown;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarivo.share.AuthActivity;
import com.drarivo.ussuite.nicecountdown.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule. With a server it starts the stub server for the test on the port of the app's
 * api_endpoint setting. After each test it clears the singletons that would carry one test's
 * context and state into the next (Robolectric keeps static fields between tests). Its static
 * helpers are the ones the test classes share.
 */
public class AppRule extends ExternalResource {

    private final boolean withServer;
    private StubServer server;

    public AppRule() {
        this(false);
    }

    public AppRule(boolean withServer) {
        this.withServer = withServer;
    }

    @Override
    protected void before() throws IOException {
        if (withServer) {
            String endpoint = RuntimeEnvironment.getApplication().getString(R.string.api_endpoint);
            server = StubServer.start(Uri.parse(endpoint).getPort(), new File("stubs/server-data"));
        }
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        clear("com.drarivo.suite.nicecountdown.utils.CountdownPrefs", "instance");
        clear("com.drarivo.share.manager.ShareManager", "instance");
        clear("com.drarivo.suite.nicecountdown.utils.ImageUploader", "instance");
        clear("com.drarivo.suite.nicecountdown.download.ApkDownloader", "instance");
        clear("com.garvinex.common.recommendation.RecommendationManager", "instance");
        clear("com.garvinex.library.notification.NotificationHelper", "instance");
        clear("com.garvinex.suite.utils.resource.ResourceHelper", "instance");
        clear("de.greenrobot.event.EventBus", "defaultInstance");
        OnlineConfigAgent.getInstance().getConfigParamsJson(null).remove("is_show_splash_ad");
        ImageLoader.getInstance().destroy();
    }

    /**
     * Runs the main looper's tasks that fall due within the next millis of its clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles the main looper until done holds, for up to 15 s: the work it waits for runs on real
     * threads too (network, image loading).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, false);
    }

    /**
     * Stepwise, the main looper runs one task at a time, so done is checked after each.
     */
    public static void waitFor(BooleanSupplier done, boolean stepwise) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (!stepwise) {
                idle(10);
            } else if (!looper.isIdle()) {
                looper.runOneTask();
                continue;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Answers the sign-in stand-in that the caller started: Back when account is null, else the
     * account and OK. Its result goes back to the caller.
     */
    public static ShadowActivity.IntentForResult signIn(Activity caller, String account) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller.getApplication()).getNextStartedActivity();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, started.intent).setup().get();
        if (account == null) {
            auth.onBackPressed();
        } else {
            ViewGroup form = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(1)).setText(account);
            form.getChildAt(2).performClick();
        }
        shadowOf(caller).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        return started;
    }

    private static void clear(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
