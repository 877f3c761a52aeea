package cn.garmelin.android.interfaces;

import android.content.Context;

import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;

/**
 * SDK功能接口，由动态加载的实现类实现，经代理类调用
 */
public interface DInterface {
    /**
     * 初始化,在SDK启动时调用
     * 
     * @param context
     * @param appKey
     * @param userId
     */
    public void init(Context context, String appKey, String userId);

    /**
     * 显示SDK界面
     * @param context
     */
    public void show(Context context);

    /**
     * 设置自定义userId
     * 
     * @param userId
     */
    void setUserId(String userId);

    /**
     * 检查积分余额
     * 
     * @param listener
     */
    void checkPoints(DataListener listener);

    /**
     * 消耗积分
     * 
     * @param point
     */
    void consumePoints(int point, DataListener listener);

    /**
     * 获得虚拟币名称
     * 
     * @return
     */
    String getUnitName();
    
    /**
     * 获取专区广告列表
     * 
     * @param context
     * @param adNum
     * @param listener
     */
    void getReopenAdList(Context context,int adNum,DataListener listener);
    
    /**
     * 获取普通广告列表
     * 
     * @param context
     * @param adNum
     * @param listener
     */
    void getNormalAdList(Context context,int adNum,DataListener listener);
    
    /**
     * 下载广告
     * 
     * @param context
     * @param adId
     * @param packageName
     */
    void download(Context context, int adId, String packageName);
    
    /**
     * 广告详情
     * 
     * @param context
     * @param adId
     * @param listener
     */
    void getAdDetail(Context context,int adId,DataListener listener);
    
    /**
     * 添加任务监听器
     * 
     * @param context
     * @param listener
     */
    void addMissionListener(Context context, DataListener listener);
    
    /**
     * Reached through InterfaceProxy only when the loaded class has a method of this name.
     * Otherwise the call is silently skipped.
     */
    void onAOWLaunch();
    
    /**
     * The proxy forwards this without a hasMethod check, so a loaded implementation has to define
     * it.
     */
    void onAOWExit();
    /**
     * 设置下载监听器
     * @param listener
     */
    void setDownloadListener(DownloadListener listener);
    /**
     * Receives the caller's context, not the context held by the proxy.
     */
    void onResume(Context context);
}
