/*
 * An Android service with no behaviour of its own. onCreate builds a ServiceProxy, and every later
 * lifecycle callback hands the proxy this service plus the original arguments and returns whatever
 * the proxy returns. onCreate must therefore run first, which Android ensures for a started or
 * bound service.
 */
package cn.garmelin.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import cn.garmelin.android.proxy.ServiceProxy;

/**
 * SDK的后台服务，其生命周期经ServiceProxy交给实现类
 */
public class DService extends Service {
    private ServiceProxy proxy;

    /**
     * Uses an explicit Intent naming this class, so start and stop address the same service.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, DService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        proxy = new ServiceProxy(this);
        proxy.onCreate(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return proxy.onBind(this, intent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        proxy.dump(this, fd, writer, args);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        proxy.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onDestroy() {
        // Forwarded before super.onDestroy, so the proxy runs before the platform's own teardown.
        proxy.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        proxy.onLowMemory(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The restart policy comes from the proxy, and DServiceTest shows it differs with and
        // without a loaded jar.
        return proxy.onStartCommand(this, intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        proxy.onTaskRemoved(this, rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        proxy.onTrimMemory(this, level);
    }
}
