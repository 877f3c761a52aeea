/*
 * Every test begins with app. It rewrites the test app's package info so that meta-data reads see
 * D_PPID and the given D_UPDATE_URL, and it clears the loader and preference singletons so no
 * state from an earlier test survives. appWithJar builds on app by running a real update against a
 * local server and waiting for a loadable class. idleUntil is the wait that all asynchronous tests
 * share.
 */
package cn.garmelin.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import cn.garmelin.android.db.PreferenceHelper;
import cn.garmelin.android.server.UpdateServer;

/**
 * What the tests share: this test's app, set up as an app that embeds the SDK, and a bounded wait.
 */
public final class TestSdk {
    public static final String PPID = "ppid-1";

    /**
     * Gives the app its meta-data as its manifest would, and drops the singletons that an earlier
     * test's app left behind.
     */
    public static Application app(String updateUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("D_PPID", PPID);
        metaData.putString("D_UPDATE_URL", updateUrl);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The field is private and static, so it is cleared by reflection. The next getInstance
        // then builds a loader with this app's context and no listener.
        Field loader = DynamicJarLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        PreferenceHelper.getInstance(app).destroy();
        return app;
    }

    /**
     * The app once the loader has downloaded the implementation jar from the update server.
     */
    public static Application appWithJar() throws Exception {
        UpdateServer server = new UpdateServer("/impl.jar", "implementation jar".getBytes("UTF-8"));
        try {
            final Application app = app(server.url());
            DynamicJarLoader.getInstance(app).startUpdate();
            // Success means newInstance returns an object, which needs the renamed jar in place,
            // not just a finished download.
            assertTrue(idleUntil(() -> DynamicJarLoader.getInstance(app).newInstance("cn.dm.android.DMService") != null));
            return app;
        } finally {
            // Stopped even when the wait fails, so later tests start without this server running.
            server.stop();
        }
    }

    /**
     * Runs the main looper, where AsyncTask answers, until done holds or ten seconds pass.
     */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of idle plus a 10 ms sleep give the bound, and the sleep lets background
        // download threads progress between idles.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
