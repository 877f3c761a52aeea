/*
 * Serves as a result channel: a producer calls putAll with a map, and its entries are routed to
 * the DataListener instead of being stored. A non-null RESULT_DATA array takes precedence over
 * ERROR_MESSAGE, and a null map produces a fixed error message.
 */
package cn.garmelin.android.param.callback;

import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.param.ParamKeys;
import cn.garmelin.android.tools.L;

import java.util.HashMap;
import java.util.Map;

/**
 * DataCallback Format:<br/>
 * Map<br/>
 * Map.put(RESULT_DATA, new Object[]{...}) with one to three items;<br/>
 * Map.put(ERROR_MESSAGE, "错误信息");
 *
 */
public class DataCallbackMap extends HashMap {

    private static final String TAG = DataCallbackMap.class.getSimpleName();

    private DataListener listener;

    public DataCallbackMap(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void putAll(Map m) {
        if (null == m) {
            dispatchError("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
            return;
        }
        if (null != m.get(ParamKeys.RESULT_DATA)) {
            Object[] vs = (Object[]) m.get(ParamKeys.RESULT_DATA);
            // Arrays of length 1, 2 and 3 are forwarded, and length 1 is padded with a trailing
            // null, so {a} arrives as [a, null]. Any other length is dropped silently, and the
            // method still returns without looking at ERROR_MESSAGE.
            if (vs.length == 2) {
                dispatchResponse(vs[0], vs[1]);
            } else if (vs.length == 1) {
                dispatchResponse(vs[0], null);
            } else if (vs.length == 3) {
                dispatchResponse(vs[0], vs[1], vs[2]);
            }
            return;
        }
        if (null != m.get(ParamKeys.ERROR_MESSAGE)) {
            dispatchError(m.get(ParamKeys.ERROR_MESSAGE).toString());
            return;
        }
    }

    /**
     * The listener is optional: with a null listener, results and errors are only logged.
     */
    public void dispatchResponse(Object... objs) {
        L.e(TAG, objs + "");
        if (null != listener) {
            listener.onResponse(objs);
        }
    }

    public void dispatchError(String msg) {
        L.e(TAG, msg);
        if (null != listener) {
            listener.onError(msg);
        }
    }
}
