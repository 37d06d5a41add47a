/*
 * Keeps one shared list of push and login proxies that are created by reflection, and forwards
 * every call to each proxy in list order. initApplication must run first. It empties the list and
 * reads a manifest meta-data value. Only when that value contains ".JGCollect" does it load two
 * fixed class names. Otherwise the list stays empty, and init, login and addTagsAndAlias do
 * nothing. A class that cannot be loaded is skipped without an error.
 */
package com.dalsavia.sdk.jpush;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalsavia.base.communal.utils.various.ManifestUtil;

import java.util.ArrayList;

/**
 * @describe:   JGVerify 各渠道 代理的管理
 */
public class JGMannage {

    private static final String TAG = "qiji_motitor_sdk";
    private static final String DEFAULT_PKG_NAME = "com.qiji.sdk.jpush";
    /**
     * Volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile JGMannage instance;
    private ArrayList<InterfaceListener> listenerArrayList = new ArrayList<>();

    /**
     * 获取单例
     */
    public static JGMannage getInstance() {
        if (instance == null) {
            synchronized (JGMannage.class) {
                if (instance == null) {
                    instance = new JGMannage();
                }
            }
        }
        return instance;
    }

    /**
     * 作用：根据清单配置实例化代理列表，并执行各代理的 initApplication
     * <p>
     * 建议将要兼容的渠道全部放到下列数组中
     *
     * @param application
     */
    public void initApplication(Application application) {
        // Clearing first stops a repeated call from adding the same proxies twice. It also leaves
        // the list empty when either check below returns early.
        listenerArrayList.clear();

        String listenerName = ManifestUtil.getMetaString(application, "qj_module_collect_name");

        if (TextUtils.isEmpty(listenerName)) {
            return;
        }
        if (!listenerName.contains(".JGCollect")) {
            //如果当前AndroidMainfest文件中的Collect类不是JPush类型的话，就不走以下逻辑
            return;
        }

        // Order matters: the GamePush proxy is added and called before PhoneLoginAuth in every
        // forwarding method.
        String[] listenerNames = {".GamePush", ".PhoneLoginAuth"};

        for (String className : listenerNames) {
            Log.d(TAG, "add11 a monitor listener:" + className);
            InterfaceListener proxy = newApplicationInstance(className);
            if (proxy != null) {
                listenerArrayList.add(proxy);
            }
        }

        for (InterfaceListener listener : listenerArrayList) {
            listener.initApplication(application);
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param jgVerifyListener
     */
    public void init(Context context, JGVerifyListener jgVerifyListener) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.init(context, jgVerifyListener);
        }
    }

    /**
     * 一键登录
     *
     * @param context
     * @param agreementUrl
     * @param policyUrl
     * @param jgVerifyListener
     */
    public void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener jgVerifyListener) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.login(context, agreementUrl, policyUrl, jgVerifyListener);
        }
    }

    /**
     * 添加平台Tag和Alias
     *
     * @param context
     * @param pfGameId
     * @param planId
     */
    public void addTagsAndAlias(Context context, String pfGameId, String planId) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.addTagsAndAlias(context, pfGameId, planId);
        }
    }

    private InterfaceListener newApplicationInstance(String className) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }

        // A leading dot gets the default package, so ".GamePush" becomes
        // "com.qiji.sdk.jpush.GamePush". Any other name is used as given.
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }

        try {
            // newInstance needs an accessible no-argument constructor.
            return (InterfaceListener) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // 未集成该代理时忽略
        }
        return null;
    }

}
