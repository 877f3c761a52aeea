/*
 * Checks the three callback maps, each of which turns a map handed to putAll into calls on a
 * listener. DataCallbackMap handles results and errors, DownloadCallbackMap handles download
 * events, and ContextCallbackMap handles a context, an action and a Bundle. Every call is recorded
 * as a string in calls, so each test compares the whole sequence at once.
 */
package cn.garmelin.android.param.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.param.ParamKeys;

@RunWith(RobolectricTestRunner.class)
public class CallbackMapsTest {
    private final List<String> calls = new ArrayList<String>();

    /**
     * Reads arguments in pairs, key then value; for example, map("a", 1, "b", 2) yields {a=1,
     * b=2}.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @Test
    public void dataMapTurnsResultsAndErrorsIntoListenerCalls() {
        DataCallbackMap data = new DataCallbackMap(new DataListener() {
            public void onResponse(Object... objs) {
                calls.add(Arrays.toString(objs));
            }

            public void onError(String msg) {
                calls.add("error " + msg);
            }
        });
        // One result is padded with null before reaching onResponse, giving [1, null]. Two or
        // three results pass through as given.
        data.putAll(map(ParamKeys.RESULT_DATA, new Object[] {1}));
        data.putAll(map(ParamKeys.RESULT_DATA, new Object[] {1, "a"}));
        data.putAll(map(ParamKeys.RESULT_DATA, new Object[] {1, "a", true}));
        // An ERROR_MESSAGE entry goes to onError instead of onResponse.
        data.putAll(map(ParamKeys.ERROR_MESSAGE, "offline"));
        // A null map also ends in onError, with the fixed default message listed in the assertion.
        data.putAll(null);
        assertEquals(Arrays.asList("[1, null]", "[1, a]", "[1, a, true]", "error offline", "error \u83b7\u53d6\u6570\u636e\u5931\u8d25"), calls);
    }

    @Test
    public void downloadMapCallsTheListenerOfEachEvent() {
        DownloadCallbackMap download = new DownloadCallbackMap(new DownloadListener() {
            public void onDownloadStart(int taskId) {
                calls.add("start " + taskId);
            }

            public void onProgressChange(int taskId, long progress, long totalSize) {
                calls.add("progress " + taskId + " " + progress + "/" + totalSize);
            }

            public void onDownloadSuccess(int taskId) {
                calls.add("success " + taskId);
            }

            public void onDownloadFailed(int taskId, String msg) {
                calls.add("failed " + taskId + " " + msg);
            }

            public void onInstallSuccess(int taskId) {
                calls.add("installed " + taskId);
            }
        });
        // EVENT_TYPE picks the listener method, and the rest of the map supplies its arguments.
        download.putAll(map(ParamKeys.EVENT_TYPE, ParamKeys.EVENT_DOWNLOAD_START, ParamKeys.TASK_ID, 3));
        // Numbers may arrive as strings. TASK_ID "3" and TOTAL_SIZE "1024" are parsed and, with
        // the Long 512, give progress 3 512/1024.
        download.putAll(map(ParamKeys.EVENT_TYPE, ParamKeys.EVENT_DOWNLOAD_PROGRESS, ParamKeys.TASK_ID, "3",
                ParamKeys.PROGRESS, 512L, ParamKeys.TOTAL_SIZE, "1024"));
        download.putAll(map(ParamKeys.EVENT_TYPE, ParamKeys.EVENT_DOWNLOAD_SUCCESS, ParamKeys.TASK_ID, 3));
        // The failure's ERROR_MESSAGE becomes the msg argument of onDownloadFailed.
        download.putAll(map(ParamKeys.EVENT_TYPE, ParamKeys.EVENT_DOWNLOAD_FAILED, ParamKeys.TASK_ID, 4,
                ParamKeys.ERROR_MESSAGE, "disk full"));
        download.putAll(map(ParamKeys.EVENT_TYPE, ParamKeys.EVENT_INSTALL_SUCCESS, ParamKeys.TASK_ID, 3));
        assertEquals(Arrays.asList("start 3", "progress 3 512/1024", "success 3", "failed 4 disk full", "installed 3"), calls);
    }

    @Test
    public void contextMapHandsContextActionAndBundleOn() {
        final Context context = RuntimeEnvironment.getApplication();
        final Bundle bundle = new Bundle();
        // handleAction must receive the very objects put in the map, which assertSame checks.
        new ContextCallbackMap() {
            @Override
            public void handleAction(Context c, String action, Bundle b) {
                assertSame(context, c);
                assertSame(bundle, b);
                calls.add(action);
            }
        }.putAll(map(ParamKeys.CONTEXT, context, ParamKeys.ACTION, "open", ParamKeys.BUNDLE, bundle));
        assertEquals(Arrays.asList("open"), calls);
    }
}
