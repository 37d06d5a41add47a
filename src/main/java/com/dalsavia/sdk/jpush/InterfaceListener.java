package com.dalsavia.sdk.jpush;

import android.app.Application;
import android.content.Context;

/**
 * @describe:   定义了游戏监听器的安卓生命周期方法
 */
public interface InterfaceListener {


    /**
     * Application 初始化
     *
     * @param application
     */
    void initApplication(Application application);


    /**
     * 初始化
     *
     * @param context
     * @param jgVerifyListener
     */
    void init(Context context, JGVerifyListener jgVerifyListener);

    /**
     * 一键登录
     *
     * @param context
     * @param agreementUrl
     * @param policyUrl
     * @param jgVerifyListener
     */
    void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener jgVerifyListener);

    /**
     * 添加Tag和Alias
     *
     * @param context
     * @param pfGameId
     * @param planId
     */
    void addTagsAndAlias(Context context, String pfGameId, String planId);


}
