package com.drarivo.suite.nicecountdown;

import android.net.Uri;
import android.os.Looper;

import com.drarivo.ussuite.nicecountdown.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule. With a server it starts the stub server for the test on the port of the app's
 * api_endpoint setting. After each test it clears the singletons that would carry one test's
 * context and state into the next (Robolectric keeps static fields between tests).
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
        OnlineConfigAgent.getInstance().setConfigParams(new JSONObject());
        ImageLoader.getInstance().destroy();
    }

    /**
     * Runs the main looper's tasks that fall due within the next millis of its clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
