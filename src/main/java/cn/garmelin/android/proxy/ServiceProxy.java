/*
 * Forwards the Service lifecycle callbacks, each with the hosting Service instance, to an
 * implementation created by class name through the shared DynamicJarLoader. The proxy holds one
 * delegate, loaded at construction; while it is missing, every callback calls loadService again
 * before deciding what to do. Once a load succeeds, the delegate is kept and no further loads
 * happen.
 */
package cn.garmelin.android.proxy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import cn.garmelin.android.DynamicJarLoader;
import cn.garmelin.android.interfaces.DServiceInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 此类是调用具体实现类的方法的代理类
 */
public class ServiceProxy implements DServiceInterface {
    /**
     * Used only to reach the shared loader instance.
     */
    private Context context;
    /**
     * Null until loadService succeeds. Each lifecycle call without it retries the load; only
     * onCreate and onBind are then forwarded.
     */
    private DServiceInterface delegate;

    /**
     * 构造函数
     * 
     * @param context
     */
    public ServiceProxy(Context context) {
        this.context = context;
        // Loading here lets the first lifecycle call usually reach the implementation.
        this.loadService();
    }

    @Override
    public IBinder onBind(Service service, Intent intent) {
        if (delegate != null) {
            return delegate.onBind(service, intent);
        } else {
            this.loadService();
            // No binder is returned while the implementation is missing.
            return delegate != null ? delegate.onBind(service, intent) : null;
        }

    }

    @Override
    public void dump(Service service, FileDescriptor fd, PrintWriter writer, String[] args) {
        // When nothing is loaded, nothing is written to the writer for this call.
        if (delegate != null) {
            delegate.dump(service, fd, writer, args);
        } else {
            this.loadService();
        }
    }

    @Override
    public void onConfigurationChanged(Service service, Configuration newConfig) {
        if (delegate != null) {
            delegate.onConfigurationChanged(service, newConfig);
        } else {
            this.loadService();
        }
    }

    @Override
    public void onCreate(Service service) {
        if (delegate != null) {
            delegate.onCreate(service);
        } else {
            this.loadService();
            // If this retry also fails, onCreate never reaches an implementation for this service
            // instance, because later callbacks do not replay it.
            if (delegate != null) {
                delegate.onCreate(service);
            }
        }
    }

    @Override
    public void onDestroy(Service service) {
        if (delegate != null) {
            delegate.onDestroy(service);
        } else {
            // This loads a delegate even though the service is ending, but the destroy itself is
            // not forwarded.
            this.loadService();
        }
    }

    @Override
    public void onLowMemory(Service service) {
        if (delegate != null) {
            delegate.onLowMemory(service);
        } else {
            this.loadService();
        }
    }

    @Override
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        if (delegate != null) {
            // The delegate's return value goes straight back to the system.
            return delegate.onStartCommand(service, intent, flags, startId);
        } else {
            this.loadService();
            // START_STICKY lets the system recreate the service later, giving the load another
            // chance.
            return Service.START_STICKY;
        }
    }

    @Override
    public void onTaskRemoved(Service service, Intent rootIntent) {
        if (delegate != null) {
            delegate.onTaskRemoved(service, rootIntent);
        } else {
            this.loadService();
        }
    }

    @Override
    public void onTrimMemory(Service service, int level) {
        if (delegate != null) {
            delegate.onTrimMemory(service, level);
        } else {
            this.loadService();
        }
    }

    /**
     * 加载实现类的代理<br>
     * cn.dm.android.DMService为实现类的全类名，将其实例化之<br>
     * 如果成功获取实例，则保存
     */
    private void loadService() {
        // This class name differs from the one InterfaceProxy loads.
        Object obj = DynamicJarLoader.getInstance(context).newInstance("cn.dm.android.DMService");
        // A null result leaves any earlier delegate unchanged. A non-null object that is not a
        // DServiceInterface makes the cast below throw ClassCastException.
        if (obj != null) {
            // Nothing resets this field, so once it is set, no callback triggers another load.
            delegate = (DServiceInterface) obj;
        }
    }
}
