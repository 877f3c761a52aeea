/*
 * Turns a putAll call into an action callback: subclasses receive the context, action and bundle
 * taken from the supplied map, and nothing is stored in this map itself.
 */
package cn.garmelin.android.param.callback;

import android.content.Context;
import android.os.Bundle;

import cn.garmelin.android.param.ParamKeys;
import cn.garmelin.android.tools.L;

import java.util.HashMap;
import java.util.Map;

public abstract class ContextCallbackMap extends HashMap {

    private static final String TAG = ContextCallbackMap.class.getSimpleName();


    @Override
    public void putAll(Map m) {
        L.e(TAG, m + "");
        if (m == null) return;
        Context context = (Context) m.get(ParamKeys.CONTEXT);
        // String.valueOf turns a missing ACTION entry into the text "null" rather than a null
        // reference.
        String action = String.valueOf(m.get(ParamKeys.ACTION));
        Bundle bundle = (Bundle) m.get(ParamKeys.BUNDLE);
        handleAction(context, action, bundle);
    }

    public abstract void handleAction(Context context, String action, Bundle bundle);
}
