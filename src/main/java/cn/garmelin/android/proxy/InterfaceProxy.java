/*
 * Forwards DInterface calls to an object that DynamicJarLoader creates from
 * cn.aow.android.impl.DImplement, and relays the loader's update progress to an optional
 * DLoadListener. init saves the user id and starts an update. When the loader reports the code as
 * loaded, initSdk creates the delegate, initialises it with the manifest pid and the saved user
 * id, and restarts DService. Most forwarding methods check with hasMethod that the loaded class
 * has the method before calling it.
 */
package cn.garmelin.android.proxy;

import android.content.Context;

import cn.garmelin.android.DService;
import cn.garmelin.android.DynamicJarLoader;
import cn.garmelin.android.download.DownloadHelper;
import cn.garmelin.android.db.PreferenceHelper;
import cn.garmelin.android.interfaces.DInterface;
import cn.garmelin.android.listener.DLoadListener;
import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.tools.L;
import cn.garmelin.android.util.CommonUtils;

/**
 * 此类是调用具体实现类的方法的代理类
 */
public class InterfaceProxy implements DInterface {
    /**
     * Null until initSdk or loadImpl succeeds. Every forwarding method treats null as "no
     * implementation" and does not call through.
     */
    private DInterface delegate;
    /**
     * Used for the loader and for preferences. The per-call context parameters are what get passed
     * on to the delegate.
     */
    private Context context;
    private DLoadListener loadListener;
    private String logTag="DDowInterfaceImpl";

    public InterfaceProxy(Context context) {
        this.context = context;
        // sdkCallback is an instance field initializer, so it is already assigned when the
        // constructor body registers it here.
        DynamicJarLoader.getInstance(this.context).setListener(sdkCallback);
    }

    public void setLoadListener(DLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void init(Context context, String pid, String userid) {
        // The pid argument is unused. The user id is stored under "userid" so initSdk can read it
        // back after the update finishes.
        PreferenceHelper.getInstance(this.context).saveString("userid", userid);
        DynamicJarLoader.getInstance(this.context).startUpdate();
    }

    @Override
    public void show(Context context) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(this.context).hasMethod(delegate.getClass(), "show")) {
                delegate.show(context);
            }
        } else {
            // With no delegate yet, only the implementation is created. The show call itself is
            // not forwarded, so a later call is needed to reach the delegate.
            loadImpl();
        }
    }

    @Override
    public void setUserId(String userId) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "setUserId")) {
                // The new user id is saved only when a delegate exists and has setUserId;
                // otherwise nothing is stored.
                PreferenceHelper.getInstance(context).saveString("userid", userId);
                delegate.setUserId(userId);
            }
        } else {
            loadImpl();
        }
    }

    @Override
    public void checkPoints(DataListener listener) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "checkPoints")) {
                delegate.checkPoints(listener);
            }
        } else {
            loadImpl();
        }
    }

    @Override
    public void consumePoints(int point, DataListener listener) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "consumePoints")) {
                delegate.consumePoints(point, listener);
            }
        } else {
            loadImpl();
        }
    }

    @Override
    public String getUnitName() {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "getUnitName")) {
                return delegate.getUnitName();
            }
        } else {
            loadImpl();
        }
        // Null is returned when no delegate exists, including on the call that triggers loadImpl,
        // or when the loaded class lacks getUnitName.
        return null;
    }

    /**
     * 更新SDK的callback回调方法
     */
    private DynamicJarLoader.UpdateListener sdkCallback = new DynamicJarLoader.UpdateListener() {

        @Override
        public void onStart() {
            if (loadListener != null) {
                loadListener.onStart();
            }
        }

        @Override
        public void onLoaded() {
            // initSdk runs before onSuccess, so when the listener hears of success the delegate
            // has already been created and initialised, if creation worked.
            initSdk();
            if (loadListener != null) {
                loadListener.onSuccess();
            }
        }

        @Override
        public void onFailed() {
            if (loadListener != null) {
                loadListener.onFail();
            }
        }

        @Override
        public void onDownload() {
            if (loadListener != null) {
                loadListener.onLoading();
            }
        }
    };

    /**
     * 加载DEX里的实现类
     */
    private void loadImpl() {
        // Unlike initSdk, this does not call the delegate's init.
        Object obj = DynamicJarLoader.getInstance(context).newInstance("cn.aow.android.impl.DImplement");
        if (obj != null) {
            delegate = (DInterface) obj;
        }
    }

    /**
     * 初始化SDK所必须的属性<br>
     * 包括pid和userid等
     */
    private void initSdk() {
        // Expects the D_PPID meta-data to be present, since toString is called on the returned
        // value.
        String pid = CommonUtils.getMetaData(context, "D_PPID").toString();
        String userId = PreferenceHelper.getInstance(context).getString("userid", null);
        delegate = (DInterface) DynamicJarLoader.getInstance(context).newInstance("cn.aow.android.impl.DImplement");
        if (null != delegate) {
            L.v("D_TAG", "init sdk ");
            // Passes the listener already held by DownloadHelper to the new delegate, so a
            // listener set before loading still reaches it.
            this.setDownloadListener(DownloadHelper.getInstance().getDownloadListener());
            delegate.init(context, pid, userId);
            // Stops and then starts DService, so it restarts after the new implementation is
            // initialised.
            DService.stop(context);
            DService.start(context);
        } else {
            L.e("D_TAG", "init sdk error!");
            // When the class cannot be created, another update is started, and its onLoaded
            // callback calls initSdk again.
            DynamicJarLoader.getInstance(context).startUpdate();
            L.e("D_TAG", "init sdk restart");
        }
    }

    @Override
    public void getReopenAdList(Context context, int adSize, DataListener listener) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(this.context).hasMethod(delegate.getClass(), "getReopenAdList")) {
                delegate.getReopenAdList(context, adSize, listener);
            }
        } else {
            loadImpl();
        }
    }

    @Override
    public void getNormalAdList(Context context, int adSize, DataListener listener) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(this.context).hasMethod(delegate.getClass(), "getNormalAdList")) {
                delegate.getNormalAdList(context, adSize, listener);
            }
        } else {
            loadImpl();
        }
    }

    @Override
    public void download(Context context, int id, String packName) {
        // This method and the ones after it do not call loadImpl; with no delegate the call is
        // simply dropped.
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(this.context).hasMethod(delegate.getClass(), "download")) {
                delegate.download(context, id, packName);
            }
        }

    }

    @Override
    public void getAdDetail(Context context, int id, DataListener listener) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(this.context).hasMethod(delegate.getClass(), "getAdDetail")) {
                delegate.getAdDetail(context, id, listener);
            }
        }
    }

    @Override
    public void addMissionListener(Context context, DataListener listener) {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(this.context).hasMethod(delegate.getClass(), "addMissionListener")) {
                delegate.addMissionListener(context, listener);
            }
        }
    }

    @Override
    public void onAOWLaunch() {
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "onAOWLaunch")) {
                delegate.onAOWLaunch();
            }
        }
    }
    

    @Override
    public void onAOWExit() {
        if (delegate != null) {
            
            // There is no hasMethod check here, so onAOWExit is called whenever a delegate exists.
            delegate.onAOWExit();
        
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        L.v(logTag, "setDownloadListener");
        // Stored in DownloadHelper even when no delegate exists, which is where initSdk picks it
        // up later.
        DownloadHelper.getInstance().setDownloadListener(listener);
        if (delegate != null) {
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "setDownloadListener")) {
                delegate.setDownloadListener(listener);
               
            }
        }
    }

    @Override
    public void onResume(Context act){
        L.v(logTag, "onResume");
        if(delegate!=null){
            if (DynamicJarLoader.getInstance(context).hasMethod(delegate.getClass(), "onResume")) {
                delegate.onResume(act);
               
            }
        }
    }

}
