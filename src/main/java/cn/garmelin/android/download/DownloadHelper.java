/*
 * A lazily created, process-wide holder for the app's single DownloadListener. A later set
 * replaces the earlier listener, and get returns null until one is set.
 */
package cn.garmelin.android.download;

import cn.garmelin.android.listener.DownloadListener;

/**
 * 保存应用的下载监听器，以便交给每次新加载的实现类
 */
public class DownloadHelper {
    private static DownloadHelper instance;
    private DownloadListener downloadListener;

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }
}
