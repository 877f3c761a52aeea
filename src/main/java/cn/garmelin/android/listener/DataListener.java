/*
 * A single result arrives with null added as a second value.
 */
package cn.garmelin.android.listener;

/**
 * 数据回调监听器，由应用实现
 */
public interface DataListener {
    /**
     * @param objs 一到三个结果
     */
    void onResponse(Object... objs);

    void onError(String msg);
}
