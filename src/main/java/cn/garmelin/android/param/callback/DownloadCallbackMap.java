/*
 * Translates download status maps passed to putAll into DownloadListener calls. The EVENT_TYPE
 * entry decides which event fires. TASK_ID, plus progress, total size or error text where
 * relevant, is converted from whatever object was stored into int, long or String. Unknown event
 * types are ignored, and nothing is kept in the map.
 */
package cn.garmelin.android.param.callback;

import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.param.ParamKeys;
import cn.garmelin.android.tools.L;

import java.util.HashMap;
import java.util.Map;

public class DownloadCallbackMap extends HashMap {

    private static final String TAG = DownloadCallbackMap.class.getSimpleName();

    private DownloadListener listener;

    public DownloadCallbackMap(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void putAll(Map m) {
        L.e(TAG, m + "");
        if (null == m) return;
        // EVENT_TYPE must be present because equals is called on its value, so a map without it
        // throws NullPointerException. A stored String equal to the constant matches.
        if (m.get(ParamKeys.EVENT_TYPE).equals(ParamKeys.EVENT_DOWNLOAD_START)) {
            notifyDownloadStart(Integer.parseInt(m.get(ParamKeys.TASK_ID).toString()));
            return;
        }
        if (m.get(ParamKeys.EVENT_TYPE).equals(ParamKeys.EVENT_DOWNLOAD_PROGRESS)) {
            Object taskId = m.get(ParamKeys.TASK_ID);
            Object progress = m.get(ParamKeys.PROGRESS);
            Object total = m.get(ParamKeys.TOTAL_SIZE);
            // Each value goes through String.valueOf before parsing, so Integer 7 and "7" both
            // become 7. A missing entry becomes "null" and makes the parse throw
            // NumberFormatException.
            notifyProgress(Integer.parseInt(String.valueOf(taskId)), Long.parseLong(String.valueOf(progress)), Long.parseLong(String.valueOf(total)));
            return;
        }
        if (m.get(ParamKeys.EVENT_TYPE).equals(ParamKeys.EVENT_DOWNLOAD_SUCCESS)) {
            notifyDownloadSuccess(Integer.parseInt(String.valueOf(m.get(ParamKeys.TASK_ID))));
            return;
        }
        if (m.get(ParamKeys.EVENT_TYPE).equals(ParamKeys.EVENT_DOWNLOAD_FAILED)) {
            Object taskId = m.get(ParamKeys.TASK_ID);
            // A missing ERROR_MESSAGE reaches the listener as the text "null". TASK_ID must be
            // non-null here because toString is called on it.
            Object msg = m.get(ParamKeys.ERROR_MESSAGE);
            notifyDownloadFailed(Integer.parseInt(taskId.toString()), String.valueOf(msg));
            return;
        }
        if (m.get(ParamKeys.EVENT_TYPE).equals(ParamKeys.EVENT_INSTALL_SUCCESS)) {
            notifyInstallSuccess(Integer.parseInt(String.valueOf(m.get(ParamKeys.TASK_ID))));
            return;
        }
    }

    /**
     * The notify methods do nothing when the listener given to the constructor is null.
     */
    public void notifyDownloadStart(int taskId) {
        if (null != listener) {
            listener.onDownloadStart(taskId);
        }
    }

    public void notifyProgress(int taskId, long progress, long totalSize) {
        if (null != listener) {
            listener.onProgressChange(taskId, progress, totalSize);
        }
    }

    public void notifyDownloadSuccess(int taskId) {
        if (null != listener) {
            listener.onDownloadSuccess(taskId);
        }
    }

    public void notifyDownloadFailed(int taskId, String msg) {
        if (null != listener) {
            listener.onDownloadFailed(taskId, msg);
        }
    }

    public void notifyInstallSuccess(int taskId) {
        if (null != listener) {
            listener.onInstallSuccess(taskId);
        }
    }

}
