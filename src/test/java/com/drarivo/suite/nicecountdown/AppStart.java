package com.drarivo.suite.nicecountdown;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drarivo.suite.nicecountdown.activity.GuideVideoActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysActivity;
import com.drarivo.ussuite.nicecountdown.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): runs the app on Robolectric as a phone
 * would. With the stub server up, the Application starts, the launcher intent opens the splash,
 * and each screen it starts is opened in turn (the intro video of a first install is skipped as a
 * user would) until home is in front. It prints the screen in front and writes a PNG of it to
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public AppRule app = new AppRule(true);

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity front = open(launch);
        long end = System.currentTimeMillis() + 30000;
        while (!(front instanceof ZUIDaysActivity) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                front = open(next);
            } else if (front instanceof GuideVideoActivity) {
                front.findViewById(R.id.skip).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("Screen in front: " + front.getClass().getName());
        View decor = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of it: target/app-start.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
