/*
 * Runs the example end to end. It serves a jar over local HTTP, points the app's D_UPDATE_URL at
 * it, and builds ExampleActivity so that onCreate calls init. It then idles the main looper until
 * the activity logs the load's outcome. Finally it replays whichever DService start the SDK
 * requested through a full create, start and destroy.
 */
package cn.garmelin.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.garmelin.android.DService;
import cn.garmelin.android.TestSdk;
import cn.garmelin.android.server.UpdateServer;

/**
 * Starts the example under Robolectric, the Android host here: the update-server stand-in serves
 * the implementation jar, the app gets its meta-data as its manifest would give it, the log goes
 * to standard output, and the service that the SDK starts is created. It asserts nothing.
 * Run it alone: mvn -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, and so every L call, to the console.
        ShadowLog.stream = System.out;
        UpdateServer server = new UpdateServer("/impl.jar", "implementation jar".getBytes("UTF-8"));
        Application app = TestSdk.app(server.url());
        System.out.println("== update server at " + server.url() + "; starting ExampleActivity");
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // The result of the wait is not checked, so a load that never ends still lets the run go
        // on after the wait runs out.
        TestSdk.idleUntil(() -> ShadowLog.getLogsForTag(ExampleActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("load: onSuccess") || log.msg.equals("load: onFail")));
        server.stop();
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("== load ended; the SDK asked to start " + (started == null ? "no service" : started.getComponent()));
        if (started != null) {
            Robolectric.buildService(DService.class, started).create().startCommand(0, 1).destroy();
        }
        System.out.println("== done");
    }
}
