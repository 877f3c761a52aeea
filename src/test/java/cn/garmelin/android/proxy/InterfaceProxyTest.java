/*
 * Drives InterfaceProxy against a local update server and records every listener callback as a
 * string in events. DImplement.last stays null until an implementation is created from the jar,
 * and then carries the app id and user id it received. Each test starts with a fresh server and a
 * cleared DImplement.last. start is the shared init that waits for the load to end, whichever way
 * it ends.
 */
package cn.garmelin.android.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.aow.android.impl.DImplement;
import cn.garmelin.android.DService;
import cn.garmelin.android.DynamicJarLoader;
import cn.garmelin.android.TestSdk;
import cn.garmelin.android.listener.DLoadListener;
import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class InterfaceProxyTest {
    private final List<String> events = new ArrayList<String>();
    private UpdateServer server;

    private final DLoadListener loadListener = new DLoadListener() {
        public void onStart() {
            events.add("onStart");
        }

        // Loading may be reported for every download progress step, so only its first call is
        // recorded and the expected sequences stay fixed.
        public void onLoading() {
            if (!events.contains("onLoading")) {
                events.add("onLoading");
            }
        }

        public void onSuccess() {
            events.add("onSuccess");
        }

        public void onFail() {
            events.add("onFail");
        }
    };

    private final DataListener dataListener = new DataListener() {
        public void onResponse(Object... objs) {
            // Lists are recorded by size only, and other answers by their values, such as [100,
            // null].
            events.add(objs[0] instanceof List ? "list of " + ((List<?>) objs[0]).size() : Arrays.toString(objs));
        }

        public void onError(String msg) {
            events.add("error " + msg);
        }
    };

    private final DownloadListener downloadListener = new DownloadListener() {
        public void onDownloadStart(int taskId) {
            events.add("download start " + taskId);
        }

        public void onProgressChange(int taskId, long progress, long totalSize) {
            events.add("download progress " + taskId);
        }

        public void onDownloadSuccess(int taskId) {
            events.add("download success " + taskId);
        }

        public void onDownloadFailed(int taskId, String msg) {
            events.add("download failed " + taskId);
        }

        public void onInstallSuccess(int taskId) {
            events.add("install success " + taskId);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer("/impl.jar", "implementation jar".getBytes("UTF-8"));
        DImplement.last = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Listeners are set before init, and the assertion fails the test if neither onSuccess nor
     * onFail arrives within the wait.
     */
    private InterfaceProxy start(Application app, InterfaceProxy proxy) throws Exception {
        proxy.setLoadListener(loadListener);
        proxy.setDownloadListener(downloadListener);
        proxy.init(app, "app-key", "user-1");
        assertTrue(TestSdk.idleUntil(() -> events.contains("onSuccess") || events.contains("onFail")));
        return proxy;
    }

    @Test
    public void initDownloadsAndStartsTheImplementation() throws Exception {
        Application app = TestSdk.app(server.url());
        InterfaceProxy proxy = start(app, new InterfaceProxy(app));
        assertEquals(Arrays.asList("onStart", "onLoading", "onSuccess"), events);
        // The app id comes from the D_PPID meta-data, not from the key given to init.
        assertEquals(TestSdk.PPID, DImplement.last.appId);
        assertEquals("user-1", DImplement.last.userId);
        // A successful init also asks for DService to be started.
        assertEquals(DService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        events.clear();
        // A download reports its start and success to the listener registered before init.
        proxy.download(app, 7, "com.example.ad7");
        assertEquals(Arrays.asList("download start 7", "download success 7"), events);
    }

    @Test
    public void callsReachTheImplementationOnlyOnceLoaded() throws Exception {
        Application app = TestSdk.app(server.url());
        InterfaceProxy proxy = new InterfaceProxy(app);
        // Before the load, getUnitName gives null and checkPoints creates no implementation.
        assertNull(proxy.getUnitName());
        proxy.checkPoints(dataListener);
        assertNull(DImplement.last);

        start(app, proxy);
        events.clear();
        proxy.checkPoints(dataListener);
        proxy.consumePoints(30, dataListener);
        proxy.consumePoints(500, dataListener);
        proxy.getNormalAdList(app, 3, dataListener);
        // Points trace: 100 at first, then 100 − 30 = 70 after the first spend; 500 exceeds 70, so
        // the second spend fails.
        assertEquals(Arrays.asList("[100, null]", "[70, null]", "error not enough coins", "list of 3"), events);
        assertEquals("coins", proxy.getUnitName());

        // The new user id must survive a reload: the next implementation made by startUpdate is
        // given user-2.
        proxy.setUserId("user-2");
        events.clear();
        DynamicJarLoader.getInstance(app).startUpdate();
        assertTrue(TestSdk.idleUntil(() -> events.contains("onSuccess")));
        assertEquals("user-2", DImplement.last.userId);
    }

    @Test
    public void failedUpdateLoadsNothing() throws Exception {
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // download cannot connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        Application app = TestSdk.app("http://127.0.0.1:" + socket.getLocalPort() + "/impl.jar");
        InterfaceProxy proxy = start(app, new InterfaceProxy(app));
        // Without a download there is no onLoading, and no implementation is made.
        assertEquals(Arrays.asList("onStart", "onFail"), events);
        assertNull(proxy.getUnitName());
        assertNull(DImplement.last);
    }
}
