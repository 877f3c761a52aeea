/*
 * Keeps one loader per process that fetches the implementation jar and makes objects from it.
 * startUpdate downloads to a temporary file beside the jar, renames it into place only on success,
 * and reports through the UpdateListener. newInstance builds a DexClassLoader over the current jar
 * on first use and keeps it until a new jar arrives. The jar sits in the app's private dex
 * directory, so newInstance also works without an update in the current run.
 */
package cn.garmelin.android;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

import cn.garmelin.android.tools.L;
import cn.garmelin.android.util.AsyncHttp;
import cn.garmelin.android.util.CommonUtils;
import dalvik.system.DexClassLoader;

/**
 * 下载实现类的jar并从中加载类
 */
public class DynamicJarLoader {
    private static final String TAG = "DynamicJarLoader";
    private static DynamicJarLoader instance;
    private Context context;
    private UpdateListener listener;
    /**
     * Made once per jar, dropped when a new jar replaces it.
     */
    private DexClassLoader classLoader;

    private DynamicJarLoader(Context context) {
        this.context = context;
    }

    public static synchronized DynamicJarLoader getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, since the singleton outlives any activity that asks
            // for it.
            instance = new DynamicJarLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    private File getJarFile() {
        return new File(context.getDir("dex", Context.MODE_PRIVATE), "impl.jar");
    }

    /**
     * 从meta-data D_UPDATE_URL下载实现类的jar，成功后替换旧的jar
     */
    public void startUpdate() {
        if (listener != null) {
            listener.onStart();
        }
        // Downloading beside the jar keeps the old jar usable until the new one is complete.
        final File temp = new File(getJarFile().getPath() + ".tmp");
        // String.valueOf turns a missing entry into the text null rather than a null reference.
        String url = String.valueOf(CommonUtils.getMetaData(context, "D_UPDATE_URL"));
        AsyncHttp.downloadFile(context, url, temp, new AsyncHttp.ProgressCallback() {
            @Override
            public void onProgress(String... progress) {
                if (listener != null) {
                    // Called for every progress report, so onDownload can fire many times in one
                    // update.
                    listener.onDownload();
                }
            }

            @Override
            public void onComplete(boolean result) {
                // A rename that fails counts as a failed update, and the temp file is removed so
                // the next attempt does not find a partial one.
                if (result && temp.renameTo(getJarFile())) {
                    // Drops the loader bound to the old jar, so the next newInstance reads the new
                    // one.
                    classLoader = null;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                } else {
                    temp.delete();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * 从jar中创建指定类的实例
     * 
     * @param className 类的全名
     * @return 实例，没有jar或无法创建时为null
     */
    public Object newInstance(String className) {
        File jar = getJarFile();
        if (!jar.isFile()) {
            return null;
        }
        try {
            // The parent is the app's class loader, so classes it already has are found there
            // before the jar is searched.
            if (classLoader == null) {
                String optimized = context.getDir("odex", Context.MODE_PRIVATE).getAbsolutePath();
                classLoader = new DexClassLoader(jar.getAbsolutePath(), optimized, null, context.getClassLoader());
            }
            return classLoader.loadClass(className).newInstance();
        } catch (Exception e) {
            L.e(TAG, "newInstance " + className + ": " + e);
            return null;
        }
    }

    public boolean hasMethod(Class<?> clazz, String name) {
        // getMethods lists public methods, inherited ones included, and only the name is compared,
        // so any overload counts.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新过程的回调
     */
    public interface UpdateListener {
        void onStart();

        void onDownload();

        void onLoaded();

        void onFailed();
    }
}
