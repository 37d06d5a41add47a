/*
 * Abstract contract that every analytics plug-in named in the manifest must extend. MonitorManage
 * creates each subclass by reflection, so it needs an accessible no-argument constructor.
 * collectInit calls initMonitor once all instances are created, and MonitorManage then relays
 * lifecycle, account, payment and role events to each instance. The TYPE_ constants number the
 * role events passed as collectLeval's type.
 */
package com.dalsavia.base.communal.monitor.listener;

import android.app.Application;
import android.content.Context;

/**
 * <p>
 * 埋点监听类
 * </p>
 */
public abstract class MonitorListener {
    /**
     * Values for the type argument of collectLeval. DataDispatcher.sendRoleData posts only for 2, 3
     * and 4.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME= 3;
    public static final int TYPE_LEVEL_UP= 4;
    public static final int TYPE_EXIT_GAME= 5;
    public static final int TYPE_TASK= 6;
    public static final int TYPE_HONOR= 7;
    public static final int TYPE_VIP_UP= 8;
    /**
     * The last argument receives the isProcessing flag given to MonitorManage.collectInit.
     */
    public abstract void initMonitor(Application application,
                                     String channel,
                                     String channelVersion,
                                     boolean isAttachBaseContextFrist);
    public abstract void onLaunchApp(Context context);
    /**
     * MonitorManage also keeps userId and later passes it back through collectLeval as accountId.
     */
    public abstract void collectLogin(String loginType,String userId);
    /**
     * @param registerType 注册方式
     * @param nickname     用户名
     */
    public abstract void collectRegister(String registerType, String nickname);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void collectPay(Context context,String contentType,
                                    String contentName,
                                    String contentId,
                                    int num,
                                    String paymentChannel,
                                    String paymentType,
                                    String currencyType,
                                    float currencyAmount,
                                    boolean success);
    public abstract void collectOrderId(Context context,String orderId,String paymentChannel,String paymentType,float currencyAmount);
    public abstract void onExit(Context context);
    /**
     * 角色等级数据
     * @param type     见 TYPE_ 常量
     * @param roleId   角色ID
     * @param roleName 角色名称
     * @param serverId 服务器ID
     * @param roleLevel 角色当前等级
     * @param roleCreateTime 角色创建时间
     */
    public abstract void collectLeval(Context context,
                                      int type,
                                      String accountId,
                                      String roleId,
                                      String roleName,
                                      String serverId,
                                      String serverName,
                                      int roleLevel,
                                      long roleCreateTime);
}
