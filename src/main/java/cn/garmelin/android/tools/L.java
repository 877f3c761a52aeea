/*
 * Thin static wrappers that pass tag and message unchanged to android.util.Log.
 */
package cn.garmelin.android.tools;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
