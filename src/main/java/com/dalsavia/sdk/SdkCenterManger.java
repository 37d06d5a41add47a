/*
 * Single shared entry point that host games call for SDK features. Most feature methods forward to
 * one SdkApiImpl created with the singleton, so their behavior lives there. This class itself
 * keeps the current activity, the Application and the last submitted role data, and reads session
 * state from CallbackResultService. onAppCreate records the Application before plugin setup, and
 * init records the activity before delegating.
 */
package com.dalsavia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dalsavia.base.means.proxy.QjUserExtraData;
import com.dalsavia.sdk.apiAndCallback.ChargeCallback;
import com.dalsavia.sdk.apiAndCallback.CommonCallBack;
import com.dalsavia.sdk.apiAndCallback.ExitCallback;
import com.dalsavia.sdk.apiAndCallback.InitCallback;
import com.dalsavia.sdk.apiAndCallback.LoginCallback;
import com.dalsavia.sdk.apiAndCallback.SdkCallBack;
import com.dalsavia.sdk.entry.LongMaoinitInfo;
import com.dalsavia.sdk.entry.PayInfo;
import com.dalsavia.sdk.entry.RoleData;

public class SdkCenterManger {
    private static SdkCenterManger instance;
    private SdkApiImpl impl;
    private Activity context;
    public Application application;

    public QjUserExtraData roleData;

    private SdkCenterManger() {
        impl = new SdkApiImpl();
    }

    /**
     * Creates the instance on first use; synchronized so concurrent first calls share one instance
     * and one SdkApiImpl.
     */
    public static synchronized SdkCenterManger getInstance() {
        if (instance == null) {
            instance = new SdkCenterManger();
        }
        return instance;
    }

    public void setContext(Activity context){
        this.context = context;
    }

    public Activity getContext(){
        return this.context;
    }

    public Application getApplication(){
        return application;
    }

    public void onAppCreate(Application application) {
        this.application = application;
        impl.initPluginInApplication(application);
    }

    /**
     * The activity passed here becomes getContext's value and stays so until setContext is called
     * again.
     */
    public void init(final Activity context, LongMaoinitInfo initInfo, InitCallback initCallBack) {
        setContext(context);
        impl.init(context, initInfo, initCallBack);
    }

    public void showloginView(Activity context, LoginCallback loginCallBack) {
        impl.showloginView(context, loginCallBack);
    }

    public void showReloginView(Activity context, LoginCallback loginCallback) {
        impl.showReLogionView(context, loginCallback);
    }

    public void DoRelease(Context context){
        impl.DoRelease(context);
    }

    public void showChargeView(final Activity context, final PayInfo payinfo, final ChargeCallback chargeCallBack) {
        impl.showChargeView(context, payinfo, chargeCallBack);
    }

    public void showWithdrawalView(final Activity context, final PayInfo payinfo, final ChargeCallback chargeCallBack) {
        impl.showWithdrawalView(context, payinfo, chargeCallBack);
    }

    public void setDebuggable(boolean isDebuggable) {
        impl.setDebuggable(isDebuggable);
    }

    public void showExitView(Activity context, ExitCallback back) {
        impl.showExitView(context, back);
    }

    public void createFloatView(int[] xy){
        impl.createFloatView(xy);
    }

    public void controlFlowView(final Activity context,final boolean isShow) {
        // Called on the main thread, the work runs inline; otherwise it is posted to the given
        // activity's UI thread and this method returns before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            impl.controlFlowView(context, isShow);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    impl.controlFlowView(context, isShow);
                }
            });
        }
    }

    /**
     * Returns an empty string when no session exists, otherwise the session's oldId.
     */
    public String getUid(){
        if (CallbackResultService.mSession == null) {
            return "";
        } else {
            return CallbackResultService.mSession.oldId;
        }
    }

    /**
     * Only stores the data in the public roleData field; unlike submitExtendDataRoleLogin, nothing
     * is passed to SdkApiImpl.
     */
    public void submitRoleData(Activity context, QjUserExtraData roleData){
        this.roleData = roleData;
    }

    public void submitExtendDataRoleLogin(Activity context, RoleData roleData){
        impl.submitExtendDataRoleLogin(context, roleData);
    }

    public void sendExtendDataRoleCreate(Activity context, RoleData roleData){
        impl.sendExtendDataRoleCreate(context, roleData);
    }

    /**
     * Only a realNameStatus of exactly 1 counts; no session or any other value gives false.
     */
    public boolean isRealName(){
        boolean isRealName = false;
        if(CallbackResultService.mSession !=null){
            int status =CallbackResultService.mSession.realNameStatus;
            if(status ==1){
                isRealName = true;
            }
        }
        return isRealName;
    }

    /**
     * 0 comes back both when no session exists and when the stored age is 0.
     */
    public int getUserAge(){
        int age = 0;
        if(CallbackResultService.mSession !=null){
            age = CallbackResultService.mSession.age;
        }
        return age;
    }

    public void setChannelName(String channelName){
        // Written to a static field that PaymentActivity's order-status query sends with each
        // request, so it must be set before a payment finishes.
        CallbackResultService.channelName = channelName;
    }

    public void setCommonSdkCallBack(CommonCallBack commonCallBack){
        impl.setCommonSdkCallBack(commonCallBack);
    }

    public void checkRealNameInfo(Activity context, String userId, String realName, String idNo, SdkCallBack sdkCallBack) {
        impl.checkRealNameInfo(context, userId, realName, idNo, sdkCallBack);
    }

    public void uploadAccountTimes(Activity context, String userId, String serverId, long duration, SdkCallBack sdkCallBack) {
        impl.uploadAccountTimes(context, userId, serverId, duration, sdkCallBack);
    }
}
