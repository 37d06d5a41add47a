/*
 * Declares the contract a channel implementation must fulfil so the SDK can drive it. It covers
 * identity queries, module setup with a listener, login, logout, exit, payment, withdrawal, role
 * data upload, real-name checks and account-time reporting, and each of these takes the current
 * Activity. It extends IModule so the factory can set its name after creating it by reflection,
 * and MODULE_TYPE is the key under which ModuleFactory stores the implementation class name.
 */
package com.dalsavia.base.means.module;

import android.app.Activity;

import com.dalsavia.base.communal.bean.CheckRealNameInfo;
import com.dalsavia.base.communal.primary.listenercallbacks.RealNameCallback;
import com.dalsavia.base.means.callback.DalsaViaListener;
import com.dalsavia.base.means.proxy.QjUnionPayParams;
import com.dalsavia.base.means.proxy.QjUnionWithdrawalParams;
import com.dalsavia.base.means.proxy.QjUserExtraData;

public interface CommonInterface extends IModule {
    int MODULE_TYPE = ModuleType.TYPE_USER_PAY;

    /**
     * 获取渠道ID
     */
    int getChannelId();

    /**
     * 获取渠道名称
     */
    String getChannelName();

    /**
     * 获取渠道版本号
     */
    String getChannelVersion();

    /**
     * 获取当前渠道的包名简称
     */
    String getGamePackageId();

    /**
     * 初始化渠道模块
     */
    void initModule(Activity activity, DalsaViaListener callback);

    /**
     * 渠道登陆
     */
    void login(Activity activity);

    /**
     * 调用渠道注销功能
     */
    void logout(Activity activity, boolean isFast);

    /**
     * 调用渠道退出功能
     */
    void exit(Activity activity);

    /**
     * 进行支付
     */
    void pay(Activity activity, QjUnionPayParams payParams);


    /**
     * 渠道提取金额
     */
    void withdrawal(Activity activity, QjUnionWithdrawalParams userWithdrawalExtraData);


    /**
     * 向渠道提交角色资料
     */
    void submitData(Activity activity, QjUserExtraData qjUserExtraData);

    /**
     * 检测实名信息
     */
    void checkRealNameInfo(Activity activity, CheckRealNameInfo checkRealNameInfo);

    /**
     * 上报账号次数
     */
    void uploadAccountTimes(Activity activity, long times);


    /**
     * 获取用户填写的实名信息
     */
    void onGetRealNameInfo(Activity activity, RealNameCallback realNameInfoListener);
}
