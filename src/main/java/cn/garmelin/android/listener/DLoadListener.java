/*
 * A successful load calls onStart, onLoading, then onSuccess; a failed one calls onStart, then
 * onFail.
 */
package cn.garmelin.android.listener;

/**
 * SDK实现类加载监听器，由应用实现
 */
public interface DLoadListener {
    void onStart();

    void onLoading();

    void onSuccess();

    void onFail();
}
