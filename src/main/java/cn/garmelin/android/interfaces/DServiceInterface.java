/*
 * Mirrors the lifecycle callbacks of an Android Service. Each method takes the host Service as its
 * first argument, so an implementation outside the Service class can act on it.
 */
package cn.garmelin.android.interfaces;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 此接口代理DMService的Service生命周期方法
 * 
 * @see cn.garmelin.android.proxy.ServiceProxy
 */
public interface DServiceInterface {
	public IBinder onBind(Service service, Intent intent);

	public void dump(Service service, FileDescriptor fd, PrintWriter writer,
			String[] args);

	public void onConfigurationChanged(Service service, Configuration newConfig);

	public void onCreate(Service service);

	public void onDestroy(Service service);

	public void onLowMemory(Service service);

	/**
	 * Receives the same intent, flags and startId as Service.onStartCommand, plus the host
	 * service.
	 */
	public int onStartCommand(Service service, Intent intent, int flags,
			int startId);

	public void onTaskRemoved(Service service, Intent rootIntent);

	public void onTrimMemory(Service service, int level);

}
