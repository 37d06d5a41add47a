/*
 * Singleton hub that fans analytics events out to every MonitorListener loaded by collectInit, and
 * forwards raw key-value maps to two separately registered upload callbacks. Until collectInit
 * runs, the listener list is empty and each lifecycle, login, pay and role call does nothing.
 * setMapData and setChannelMapData depend only on the callbacks set through addMonitorListener and
 * addMonitorChannelListener. collectLogin stores the uid that later collectLeval calls pass to
 * listeners as the account id. Listeners are called in the order their class names appear in the
 * manifest value.
 */
package com.dalsavia.base.communal.monitor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalsavia.base.communal.monitor.listener.MonitorListener;
import com.dalsavia.base.communal.monitor.listener.UploadMonitorChannelListener;
import com.dalsavia.base.communal.monitor.listener.UploadMonitorLogListener;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * 埋点管理类
 * </p>
 */
public class MonitorManage {
    /**
     * getInstance reads this without a lock; volatile makes a fully constructed instance visible
     * to other threads once it is assigned.
     */
    private static volatile MonitorManage instance;
    // 上传埋点数据监听
    private UploadMonitorLogListener monitorLogListener;
    /**
     * Only one channel callback is held, as with the log callback: each addMonitorChannelListener
     * call replaces the previous one, and null turns forwarding off.
     */
    private UploadMonitorChannelListener monitorChannelListener;
    private static final String TAG = "qiji_motitor_sdk";
    private static final String DEFAULT_PKG_NAME = "com.dalsavia.collect.monitor";
    /**
     * collectInit reads this manifest meta-data key; its value is the comma-separated list of
     * class names.
     */
    public static final String META_MONITOR_KEY = "qj_module_collect_name";
    //已加载的埋点监听对象
    private ArrayList<MonitorListener> listenerArrayList = new ArrayList<>();
    //    当前账号ID 角色等级埋点使用
    private String account = null;

    private MonitorManage() {
    }

    /**
     * Double-checked locking: the outer null check keeps later calls lock-free, and the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static MonitorManage getInstance() {
        if (instance == null) {
            synchronized (MonitorManage.class) {
                if (instance == null) {
                    instance = new MonitorManage();
                }
            }
        }
        return instance;
    }

    /**
     * Despite the add prefix, this replaces the single log callback; passing null makes setMapData
     * drop its data.
     */
    public void addMonitorListener(UploadMonitorLogListener logListener) {
        Logger.d(TAG, "======addMonitorListener logListener ===========");
        monitorLogListener = logListener;
    }

    public void addMonitorChannelListener(UploadMonitorChannelListener channelListener) {
        Logger.d(TAG, "======addMonitorListener channelListener ===========");
        monitorChannelListener = channelListener;
    }

    /**
     * 设置埋点数据
     *
     * @param data 传递过来的数据
     */
    public void setMapData(Map<String, String> data) {
        if (monitorLogListener != null) monitorLogListener.uploadData(data);
    }

    public void setChannelMapData(Map<String, String> data) {
        if (monitorChannelListener != null) monitorChannelListener.uploadData(data);
    }

    public void onLaunchApp(Context context) {
        for (MonitorListener listener : listenerArrayList) {
            listener.onLaunchApp(context);
        }
    }
    /**
     * Rebuilds the listener list from the META_MONITOR_KEY manifest value, a comma-separated list
     * of class names. Earlier listeners are cleared first, so a second call does not double every
     * event. Example: ".A,com.x.B" loads com.dalsavia.collect.monitor.A and com.x.B.
     */
    public void collectInit(Application application, String channelNmae, String chennelVersion, boolean isProcessing) {
        listenerArrayList.clear();
        // After the clear above, a null or empty value leaves the list empty, so every dispatch
        // method becomes a no-op.
        String mixName = ManifestUtil.getMetaString(application, META_MONITOR_KEY);
        if (!TextUtils.isEmpty(mixName)) {
            String[] classNames = mixName.split(",");
            for (int i = 0; i < classNames.length; i++) {
                String className = classNames[i];
                // Skips empty pieces, such as the one between two adjacent commas.
                if (!TextUtils.isEmpty(className)) {
                    Log.d(TAG, "add a monitor listener:" + className);
                    MonitorListener monitorListener = newMonitorListener(className);
                    // A class that cannot be found or instantiated comes back as null and is left
                    // out, so one bad name does not stop the others from loading.
                    if (monitorListener != null) {
                        listenerArrayList.add(monitorListener);
                    }
                }
            }
            // Initialization starts only after all names are resolved and runs in list order; a
            // name that failed to load never gets initMonitor.
            for (MonitorListener listener : listenerArrayList) {
                Log.d(TAG, "load class:" + listener.getClass());
                listener.initMonitor(application, channelNmae, chennelVersion, isProcessing);
            }
        }
    }

    public void collectLogin(String loginType, String uid) {
        // Stored before dispatch so that collectLeval can hand it to listeners as accountId. It
        // stays null until the first login, and nothing in this class clears it.
        this.account = uid;
        for (MonitorListener listener : listenerArrayList) {
            listener.collectLogin(loginType, uid);
        }
    }


    public void collectRegister(String registerType, String uid) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectRegister(registerType, uid);
        }
    }

    public void onResume(Context context) {
        for (MonitorListener listener : listenerArrayList) {
            listener.onResume(context);
        }
    }


    public void onPause(Context context) {
        for (MonitorListener listener : listenerArrayList) {
            listener.onPause(context);
        }
    }


    public void collectPay(Context context, String contentType, String contentName, String contentId, int num, String paymentChannel, String paymentType, String currencyType, float currencyAmount, boolean success) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectPay(context, contentType, contentName, contentId, num, paymentChannel, paymentType, currencyType, currencyAmount, success);
        }
    }

    public void collectOrderId(Context context, String orderId, String paymentType, String currencyType, float currencyAmount) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectOrderId(context, orderId, paymentType, currencyType, currencyAmount);
        }
    }


    public void onExit(Context context) {
        for (MonitorListener listener : listenerArrayList) {
            listener.onExit(context);
        }
    }

    public void collectLeval(Context context, int type, String roleId, String roleName, String serverId, String serverName, int roleLevel, long role_create_time) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectLeval(context, type, account, roleId, roleName, serverId, serverName, roleLevel, role_create_time);
        }
    }

    // 根据类名创建埋点监听实例
    private MonitorListener newMonitorListener(String name) {
        if (name == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // A leading dot makes the name relative to DEFAULT_PKG_NAME, e.g. ".Foo" becomes
        // "com.dalsavia.collect.monitor.Foo".
        if (name.startsWith(".")) {
            //local class
            name = MonitorManage.DEFAULT_PKG_NAME + name;
        }
        try {
            // Each listed class must extend MonitorListener and have an accessible no-argument
            // constructor. A missing class, an abstract class or an inaccessible constructor
            // yields null through the catch below.
            Class delegate = Class.forName(name);
            return (MonitorListener) delegate.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
