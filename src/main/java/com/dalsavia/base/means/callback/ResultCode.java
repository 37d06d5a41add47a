package com.dalsavia.base.means.callback;

/**
 * 返回结果 CODE
 */

public class ResultCode {

    /**
     * 初始化sdk
     */
    public static final int CATEGORY_INIT = 0;
    /**
     * 登录
     */
    public static final int CATEGORY_LOGIN = 1;
    /**
     * 注销
     */
    public static final int CATEGORY_LOGOUT = 2;
    /**
     * 支付
     */
    public static final int CATEGORY_PAY = 3;
    /**
     * 退出游戏
     */
    public static final int CATEGORY_EXIT = 4;
    /**
     * 调用防沉迷查询服务返回
     */
    public static final int CATEGORY_ADULT_STATUS = 5;
    /**
     * 调用在线时长服务返回
     */
    public static final int CATEGORY_ONLINE_STATUS = 6;

    /**
     * sdk初始化失败
     */
    public static final int ERR_SDK_INIT_FAILED = 101;
    /**
     * SDK登录失败
     */
    public static final int ERR_SDK_LOGIN_FAILD = 102;
    /**
     * SDK支付失败
     */
    public static final int ERR_PAY_FAILED = 103;
    /**
     * 用户取消支付
     */
    public static final int ERR_PAY_USER_CANCELED = 104;
    /**
     * 防沉迷查询失败
     */
    public static final int ERR_SDK_ADULT_FAILED = 105;
    /**
     * 在线时长查询失败
     */
    public static final int ERR_SDK_ONLINE_FAILED = 106;

    /**
     * 游戏希望主动在sdk退出
     */
    public static final int ERR_EXIT_GAME_SELF = 201;

    /**
     * SDK生命周期已经结束
     */
    public static final int ERR_EXIT_SDK_FINISH = 202;

    /**
     * 未知错误
     */
    public static final int ERR_UNKNOWN = 999;

}
