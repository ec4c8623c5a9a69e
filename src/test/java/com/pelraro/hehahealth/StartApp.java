package com.pelraro.hehahealth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.pelraro.hehahealth.ui.walkingnextui.splash.SplashScreenActivity;
import com.pelraro.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (start.sh): runs the app under Robolectric from its launcher activity, with
 * HeHaApp as the manifest declares, follows the screens the app itself starts, and writes a PNG
 * of each to target/screens/. The backend is the stand-in server: the one given by the system
 * property hehahealth.server, or else one started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String SERVER_PROPERTY = "hehahealth.server";
    /** Simulated time without a new screen after which the run ends. */
    private static final Duration QUIET_TIME = Duration.ofSeconds(15);
    private static final Duration STEP = Duration.ofMillis(100);
    private static final int MAX_SCREENS = 20;

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty(SERVER_PROPERTY) == null) {
            server = StandInServer.start(0);
            System.setProperty(SERVER_PROPERTY, server.getUrl());
        }
        System.out.println("[start] backend " + System.getProperty(SERVER_PROPERTY));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // What a phone always has: the sticky battery status the step counter reads.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            String name = String.format("%02d-%s.png", screen, type.getSimpleName());
            shot(activity, new File(dir, name));
            System.out.println("[start] screen " + name);
            intent = nextStartedActivity();
        }
    }

    /**
     * Runs the main looper, in simulated time, while the app's background work goes on, until the
     * app starts an activity or stays quiet for QUIET_TIME.
     */
    static Intent nextStartedActivity() throws InterruptedException {
        for (Duration waited = Duration.ZERO; waited.compareTo(QUIET_TIME) < 0; waited = waited.plus(STEP)) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
