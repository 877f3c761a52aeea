/*
 * Checks AsyncHttp against a local server that serves BODY at /file. downloadFile must write the
 * whole body and report progress up to completion, and must fail with no progress when the host or
 * path is missing. postRequest must hand over the body on success and a null message otherwise.
 * The download helper collects each progress value and the completion flag into results, and idles
 * until a completion entry arrives.
 */
package cn.garmelin.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garmelin.android.TestSdk;
import cn.garmelin.android.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpTest {
    private static final byte[] BODY = new byte[3000];
    private final UpdateServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<String>();

    public AsyncHttpTest() throws Exception {
        // A non-zero final byte makes a file that is cut short, or left all zero, fail the byte
        // comparison.
        BODY[BODY.length - 1] = 42;
        server = new UpdateServer("/file", BODY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> download(String url, File file) throws Exception {
        AsyncHttp.downloadFile(context, url, file, new AsyncHttp.ProgressCallback() {
            public void onProgress(String... progress) {
                results.add(progress[0]);
            }

            public void onComplete(boolean result) {
                results.add("complete " + result);
            }
        });
        assertTrue(TestSdk.idleUntil(() -> !results.isEmpty() && results.get(results.size() - 1).startsWith("complete")));
        return results;
    }

    @Test
    public void downloadWritesTheFileAndReportsProgressToTheEnd() throws Exception {
        File file = new File(context.getCacheDir(), "file");
        download(server.url(), file);
        assertEquals("100", results.get(results.size() - 2));
        assertEquals("complete true", results.get(results.size() - 1));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadFromAClosedPortOrAMissingPathFails() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        download("http://127.0.0.1:" + socket.getLocalPort() + "/file", new File(context.getCacheDir(), "file"));
        // A failed connection produces only the completion entry, with no progress before it.
        assertEquals("[complete false]", results.toString());
        results.clear();
        // The same holds for a path the server does not serve.
        download(server.url("/missing"), new File(context.getCacheDir(), "file"));
        assertEquals("[complete false]", results.toString());
    }

    @Test
    public void postRequestAnswersTheBodyOn200AndFailsOtherwise() throws Exception {
        AsyncHttp.ResultCallback callback = new AsyncHttp.ResultCallback() {
            public void onSuccess(String data) {
                results.add("success " + data.length());
            }

            public void onFailure(String msg) {
                results.add("failure " + msg);
            }
        };
        AsyncHttp.postRequest(context, server.url(), callback);
        // Waiting for one result before sending the second request fixes their order in results.
        assertTrue(TestSdk.idleUntil(() -> results.size() == 1));
        AsyncHttp.postRequest(context, server.url("/missing"), callback);
        assertTrue(TestSdk.idleUntil(() -> results.size() == 2));
        // The 3000-byte body comes back as 3000 characters, and the failed request passes null as
        // its message.
        assertEquals("[success 3000, failure null]", results.toString());
    }
}
