package cn.dm.android;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import cn.garmelin.android.interfaces.DServiceInterface;
import cn.garmelin.android.tools.L;

/**
 * Stand-in for the background service of the maker's implementation jar: it only logs each
 * lifecycle call that DService forwards to it.
 */
public class DMService implements DServiceInterface {
    private static final String TAG = "DMService";

    @Override
    public IBinder onBind(Service service, Intent intent) {
        L.v(TAG, "onBind");
        return null;
    }

    @Override
    public void dump(Service service, FileDescriptor fd, PrintWriter writer, String[] args) {
        L.v(TAG, "dump");
    }

    @Override
    public void onConfigurationChanged(Service service, Configuration newConfig) {
        L.v(TAG, "onConfigurationChanged");
    }

    @Override
    public void onCreate(Service service) {
        L.v(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Service service) {
        L.v(TAG, "onDestroy");
    }

    @Override
    public void onLowMemory(Service service) {
        L.v(TAG, "onLowMemory");
    }

    @Override
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        L.v(TAG, "onStartCommand " + startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Service service, Intent rootIntent) {
        L.v(TAG, "onTaskRemoved");
    }

    @Override
    public void onTrimMemory(Service service, int level) {
        L.v(TAG, "onTrimMemory " + level);
    }
}
