package cn.aow.android.impl;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.garmelin.android.interfaces.DInterface;
import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.param.ParamKeys;
import cn.garmelin.android.param.callback.DataCallbackMap;
import cn.garmelin.android.param.callback.DownloadCallbackMap;
import cn.garmelin.android.tools.L;

/**
 * Stand-in for the implementation jar that the update server delivers: the maker's offer-wall
 * service (ads and points) is not rebuilt. This one keeps everything in memory: a balance of 100
 * points, made-up ads, and downloads that start and succeed at once. It answers in the Map format
 * of ParamKeys through the callback maps.
 */
public class DImplement implements DInterface {
    private static final String TAG = "DImplement";
    /**
     * The instance made last, so that a caller can see what the shell handed it.
     */
    public static DImplement last;
    public String appId;
    public String userId;
    private int points = 100;
    private DownloadListener downloadListener;
    private DataListener missionListener;

    public DImplement() {
        last = this;
    }

    @Override
    public void init(Context context, String appKey, String userId) {
        L.v(TAG, "init " + appKey + " " + userId);
        this.appId = appKey;
        this.userId = userId;
    }

    @Override
    public void show(Context context) {
        Toast.makeText(context, "Offer wall of " + appId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void checkPoints(DataListener listener) {
        answer(listener, points);
    }

    @Override
    public void consumePoints(int point, DataListener listener) {
        if (point > points) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(ParamKeys.ERROR_MESSAGE, "not enough " + getUnitName());
            new DataCallbackMap(listener).putAll(m);
            return;
        }
        points -= point;
        answer(listener, points);
    }

    @Override
    public String getUnitName() {
        return "coins";
    }

    @Override
    public void getReopenAdList(Context context, int adNum, DataListener listener) {
        answer(listener, ads(1000, adNum));
    }

    @Override
    public void getNormalAdList(Context context, int adNum, DataListener listener) {
        answer(listener, ads(1, adNum));
    }

    @Override
    public void download(Context context, int adId, String packageName) {
        DownloadCallbackMap events = new DownloadCallbackMap(downloadListener);
        events.putAll(event(ParamKeys.EVENT_DOWNLOAD_START, adId));
        events.putAll(event(ParamKeys.EVENT_DOWNLOAD_SUCCESS, adId));
        if (missionListener != null) {
            answer(missionListener, adId, packageName);
        }
    }

    @Override
    public void getAdDetail(Context context, int adId, DataListener listener) {
        answer(listener, ad(adId));
    }

    @Override
    public void addMissionListener(Context context, DataListener listener) {
        missionListener = listener;
    }

    @Override
    public void onAOWLaunch() {
        L.v(TAG, "onAOWLaunch");
    }

    @Override
    public void onAOWExit() {
        L.v(TAG, "onAOWExit");
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void onResume(Context context) {
        L.v(TAG, "onResume");
    }

    private static JSONObject ad(int id) {
        Map<String, Object> ad = new HashMap<String, Object>();
        ad.put("id", id);
        ad.put("name", "Ad " + id);
        ad.put("packageName", "com.example.ad" + id);
        return new JSONObject(ad);
    }

    private static List<JSONObject> ads(int firstId, int count) {
        List<JSONObject> ads = new ArrayList<JSONObject>();
        for (int i = 0; i < count; i++) {
            ads.add(ad(firstId + i));
        }
        return ads;
    }

    private static Map<String, Object> event(String type, int taskId) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(ParamKeys.EVENT_TYPE, type);
        m.put(ParamKeys.TASK_ID, taskId);
        return m;
    }

    private static void answer(DataListener listener, Object... results) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(ParamKeys.RESULT_DATA, results);
        new DataCallbackMap(listener).putAll(m);
    }
}
