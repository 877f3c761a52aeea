/*
 * Shows how an app drives the SDK. onCreate installs a FragmentHolderLayout as the screen, builds
 * an InterfaceProxy, registers load and download listeners that only log, and then calls init.
 * useOfferWall runs only after the load listener hears onSuccess, because calls made before the
 * implementation is loaded do not reach it. It then reads and spends points, fetches ads, starts a
 * download of the first ad, and adds a Fragment from the loaded jar to the holder. Every answer is
 * written to the log under TAG.
 */
package cn.garmelin.android.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import cn.garmelin.android.base.FragmentHolderLayout;
import cn.garmelin.android.listener.DLoadListener;
import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.proxy.InterfaceProxy;
import cn.garmelin.android.tools.L;

/**
 * The library's example: an app's screen that starts the SDK and, once it is loaded, uses the
 * offer wall and shows one of its Fragments.
 */
public class ExampleActivity extends FragmentActivity {
    /**
     * Package-visible so the launcher can pick these lines out with ShadowLog.getLogsForTag.
     */
    static final String TAG = "Example";
    private InterfaceProxy sdk;
    private FragmentHolderLayout holder;

    /**
     * One listener serves both the points check and the spend, so both answers share one log
     * format.
     */
    private final DataListener logAnswer = new DataListener() {
        @Override
        public void onResponse(Object... objs) {
            L.v(TAG, "answer: " + Arrays.toString(objs));
        }

        @Override
        public void onError(String msg) {
            L.v(TAG, "error: " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = new FragmentHolderLayout(this);
        setContentView(holder);
        sdk = new InterfaceProxy(this);
        // Registered before init, which starts the load that these callbacks report.
        sdk.setLoadListener(new DLoadListener() {
            @Override
            public void onStart() {
                L.v(TAG, "load: onStart");
            }

            @Override
            public void onLoading() {
                L.v(TAG, "load: onLoading");
            }

            @Override
            public void onSuccess() {
                L.v(TAG, "load: onSuccess");
                useOfferWall();
            }

            @Override
            public void onFail() {
                L.v(TAG, "load: onFail");
            }
        });
        sdk.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(int taskId) {
                L.v(TAG, "download start: " + taskId);
            }

            @Override
            public void onProgressChange(int taskId, long progress, long totalSize) {
                L.v(TAG, "download progress: " + taskId + " " + progress + "/" + totalSize);
            }

            @Override
            public void onDownloadSuccess(int taskId) {
                L.v(TAG, "download success: " + taskId);
            }

            @Override
            public void onDownloadFailed(int taskId, String msg) {
                L.v(TAG, "download failed: " + taskId + " " + msg);
            }

            @Override
            public void onInstallSuccess(int taskId) {
                L.v(TAG, "install success: " + taskId);
            }
        });
        sdk.init(this, "example-app-key", "example-user");
    }

    private void useOfferWall() {
        sdk.show(this);
        sdk.checkPoints(logAnswer);
        // Spends 30 points, and the new total or an error reaches logAnswer.
        sdk.consumePoints(30, logAnswer);
        L.v(TAG, "unit name: " + sdk.getUnitName());
        // Asks for two ads. The answer's first value is a List of JSONObject, and the first
        // entry's id and packageName are what download needs.
        sdk.getNormalAdList(this, 2, new DataListener() {
            @Override
            public void onResponse(Object... objs) {
                L.v(TAG, "ads: " + objs[0]);
                JSONObject first = (JSONObject) ((List<?>) objs[0]).get(0);
                // optInt and optString give 0 and an empty string when a key is absent, rather
                // than throwing.
                sdk.download(ExampleActivity.this, first.optInt("id"), first.optString("packageName"));
            }

            @Override
            public void onError(String msg) {
                L.v(TAG, "ads error: " + msg);
            }
        });
        Bundle args = new Bundle();
        args.putString("title", "Offer wall");
        // The class is looked up in the loaded jar, and the log shows the returned Fragment, or
        // null when that class cannot be made.
        L.v(TAG, "fragment added: " + holder.loadFragment("cn.aow.android.impl.WallFragment", args));
    }
}
