/*
 * Every call names its task id, so one listener can follow several downloads at once.
 */
package cn.garmelin.android.listener;

/**
 * 广告下载监听器，由应用实现
 */
public interface DownloadListener {
    void onDownloadStart(int taskId);

    void onProgressChange(int taskId, long progress, long totalSize);

    void onDownloadSuccess(int taskId);

    void onDownloadFailed(int taskId, String msg);

    void onInstallSuccess(int taskId);
}
