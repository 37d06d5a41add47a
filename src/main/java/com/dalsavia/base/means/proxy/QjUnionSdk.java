/*
 * Singleton entry point for the game. It passes login, logout, pay, withdrawal, data submission,
 * real-name and play-time calls to a CommonInterface channel module. It passes Application and
 * Activity lifecycle events to QijiPlatformLifecycle. The channel module is created only in
 * onApplicationCreate and only in the main process, so that call must come first. Until then,
 * channel calls log and return, or give defaults of 0, "" or "0". Most channel calls also write a
 * step marker through SdkFileUtil. init, login, logout and submitData write it before forwarding;
 * the others write it after.
 */
package com.dalsavia.base.means.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dalsavia.base.communal.bean.CheckRealNameInfo;
import com.dalsavia.base.communal.primary.listenercallbacks.RealNameCallback;
import com.dalsavia.base.communal.utils.CrashHandler;
import com.dalsavia.base.communal.utils.various.CommonUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.PhoneInfo;
import com.dalsavia.base.communal.utils.various.SdkFileUtil;
import com.dalsavia.base.means.callback.DalsaViaListener;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.module.ModuleFactory;

/**
 * SDK 对外接口，转发到渠道模块和生命周期
 */
public class QjUnionSdk {
    /**
     * volatile makes the double-checked locking in getInstance safe: no thread can see a reference
     * to an object that is not fully built.
     */
    private static volatile QjUnionSdk instance = null;

    /**
     * Assigned only in onApplicationCreate; it stays null in other processes or before that call.
     */
    private CommonInterface channelModule;
    /**
     * Holds whichever context was set last: the base context from attachBaseContext, the
     * application context from onApplicationCreate or initSDK, or the application context of the
     * Activity passed to onPause or onResume.
     */
    private Context context;


    /**
     * The lock is taken only while instance is still null. The second check stops two threads that
     * race past the first check from each creating an instance.
     */
    public static QjUnionSdk getInstance() {
        if (instance == null) {
            synchronized (QjUnionSdk.class) {
                if (instance == null) {
                    instance = new QjUnionSdk();
                }
            }
        }
        return instance;
    }

    private QjUnionSdk() {
    }

    /**
     * A null activity or listener is only logged, and the listener is never told. A missing
     * channel module is reported through listener.initFailed. context is updated before the module
     * check, so it changes even when init fails.
     */
    public void initSDK(Activity activity, DalsaViaListener gsUnionSdkListener){
        if(activity ==null){
            Log.e("qiji_game_sdk","QiJiSDK -> init, activity 参数为空!");
            return;
        }
        if(gsUnionSdkListener ==null){
            Log.e("qiji_game_sdk","QiJiSDK -> init listener 参数为空!");
            return;
        }
        context = activity.getApplicationContext();
        if(channelModule == null){
            gsUnionSdkListener.initFailed("拉起 渠道sdk失败");
            return;
        }
        // The marker is written before initModule, so it is recorded even if the channel's init
        // goes no further.
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_INIT,activity);
        channelModule.initModule(activity,gsUnionSdkListener);
    }

    public void exitSDK(Activity activity){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> exit,channelModule == null");
            return;
        }
        this.channelModule.exit(activity);
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_EXIT,activity);
    }

    public void loginSDK(Activity activity){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> login,channelModule == null");
            return;
        }
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_LOGIN,activity);
        this.channelModule.login(activity);
    }

    public void logoutSDK(Activity activity,boolean isRelogin){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> logout,channelModule == null");
            return;
        }
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_LOGOUT,activity);
        this.channelModule.logout(activity,isRelogin);
    }

    /**
     * The null-parameter check runs before the module check, so a null payload is reported even
     * when no channel module exists.
     */
    public void submitDataSDK(Activity activity, QjUserExtraData userExtraData){
        if(userExtraData ==null){
            Log.e("qiji_game_sdk","QiJiSDK -> submitData,参数为空!");
            return;
        }
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> submitExtraData,channelModule == null");
            return;
        }
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_COLLECT_DATE,activity);
        this.channelModule.submitData(activity, userExtraData);
    }

    public void paySDK(Activity activity, QjUnionPayParams payParams){
        if(payParams ==null){
            Log.e("qiji_game_sdk","QiJiSDK -> pay,参数为空!");
            return;
        }
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> pay,channelModule == null");
            return;
        }
        // paySDK itself does not call payParams.verify(). The marker is written only after the
        // channel's pay call returns.
        this.channelModule.pay(activity,payParams);
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_PAY,activity);
    }
    public void withdrawalSDK(Activity activity, QjUnionWithdrawalParams withdrawalParams){
        if(withdrawalParams ==null){
            Log.e("qiji_game_sdk","QiJiSDK -> withdrawal,参数为空!");
            return;
        }
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> withdrawal,channelModule == null");
            return;
        }
        this.channelModule.withdrawal(activity,withdrawalParams);
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_WITHDRAWAL,activity);
    }


    /**
     * Returns 0 when no channel module exists, so callers cannot tell that from a real channel id
     * of 0.
     */
    public int getChannelId(){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> getChannelId,channelModule == null");
            return 0;
        }
        return this.channelModule.getChannelId();
    }


    public String getChannelName(){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> getChannelName,channelModule == null");
            return "";
        }
        return this.channelModule.getChannelName();
    }

    public String getChannelVersion(){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> getChannelVersion,channelModule == null");
            return "0";
        }
        return this.channelModule.getChannelVersion();
    }

    public String getPackageId() {
        if (channelModule == null) {
            Log.e("qiji_game_sdk", "QiJiSDK -> getChannelVersion,channelModule == null");
            return "0";
        }
        return this.channelModule.getGamePackageId();
    }

    /**
     * Throws a checked Exception unless an Activity is passed. It does not depend on the channel
     * module, so it works before onApplicationCreate.
     */
    public String getUtma(Context context) throws Exception {
       if(!(context instanceof Activity)) throw new Exception("QiJiSDK -> getUtma,context 不是一个Activity对象");
        return PhoneInfo.getInstance(context).generateUtma();
    }

    public void checkRealNameInfo(Activity activity, CheckRealNameInfo checkRealNameInfo){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> checkRealNameInfo,channelModule == null");
            return;
        }
        this.channelModule.checkRealNameInfo(activity, checkRealNameInfo);
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_CHECK_REAL_NAME_INFO,activity);

    }

    public void uploadAccountTimes(Activity activity,long onlineTime){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> uploadAccountTimes,channelModule == null");
            return;
        }
        this.channelModule.uploadAccountTimes(activity, onlineTime);
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_UPLOAD_ACCOOUNT_TIMES,activity);
    }

    public void onGetRealNameInfo(Activity activity, RealNameCallback realNameCallback){
        if(channelModule == null){
            Log.e("qiji_game_sdk","QiJiSDK -> onGetRealNameInfo,channelModule == null");
            return;
        }
        this.channelModule.onGetRealNameInfo(activity, realNameCallback);
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_GET_REAL_NAME_INFO,activity);
    }

    /**
     * Runs before onApplicationCreate in the Application lifecycle. The base context stored here
     * is later replaced by the application context.
     */
    public void onApplicationAttachBaseContextInApplication(Application app, Context base) {
        context = base;
        QijiPlatformLifecycle.getInstance().onApplicationAttachBaseContext(app, base);
    }

    /**
     * Compares the current process name with the package name. A secondary process such as
     * "com.x:remote" differs from "com.x" and returns early, with no crash handler, channel module
     * or platform lifecycle. The order matters: the crash handler is set up before the channel
     * module is built, so it is active during module creation.
     */
    public void onApplicationCreate(Application application) {
        Logger.d("qiji_game_sdk","onApplicationCreate");
        Logger.d("qiji_game_sdk",application.getPackageName());
        Logger.d("qiji_game_sdk",CommonUtil.getCurrentProcessName(application));
        // 只在主进程中初始化
        if(CommonUtil.getCurrentProcessName(application).equals(application.getPackageName()) == false){
            Log.e("qiji_game_sdk","CurrentProcessName 不一致");
            return;
        }
        CrashHandler.getInstance().init(application);
        context = application.getApplicationContext();
        channelModule =  ModuleFactory.getInstance().getChannelModule(application);

        QijiPlatformLifecycle.getInstance().onApplicationCreate(application);
        Log.i("qiji_game_sdk","onApplicationCreate end");
    }

    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        QijiPlatformLifecycle.getInstance().onApplicationConfigurationChanged(application,newConfig);
    }

    public void onApplicationTerminate(Application application) {
        QijiPlatformLifecycle.getInstance().onTerminate(application);
    }

    /**
     * This and the other lifecycle forwarders do not check channelModule, so they pass events on
     * even when no module was created.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QijiPlatformLifecycle.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity cocosActivity) {
        QijiPlatformLifecycle.getInstance().onBackPressed(cocosActivity);
    }

    public void onConfigurationChanged(Activity cocosActivity, Configuration paramConfiguration) {
        QijiPlatformLifecycle.getInstance().onConfigurationChanged(cocosActivity, paramConfiguration);
    }

    public void onStart(Activity activity) {
        QijiPlatformLifecycle.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        QijiPlatformLifecycle.getInstance().onPause(activity);
        // context is refreshed after the lifecycle call, from the Activity currently in use.
        context = activity.getApplicationContext();
    }

    public void onResume(Activity activity) {
        QijiPlatformLifecycle.getInstance().onResume(activity);
        context = activity.getApplicationContext();
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        QijiPlatformLifecycle.getInstance().onNewIntent(activity,newIntent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)  {
        QijiPlatformLifecycle.getInstance().onRequestPermissionsResult(activity, requestCode,permissions,grantResults);
    }

    public void onStop(Activity activity) {
        QijiPlatformLifecycle.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        QijiPlatformLifecycle.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        QijiPlatformLifecycle.getInstance().onRestart(activity);
    }

    public void onCreate(Activity activity, Bundle bundle) {
        QijiPlatformLifecycle.getInstance().onCreate(activity, bundle);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        QijiPlatformLifecycle.getInstance().onSaveInstanceState(activity,outState);
    }

    public void onWindowFocusChanged(Activity activity, boolean isFocus) {
        QijiPlatformLifecycle.getInstance().onWindowFocusChanged(activity,isFocus);
    }

    /**
     * Can return null if none of the calls that set context has run yet.
     */
    public Context getContext() {
        return context;
    }

    // 通过反射调用渠道模块上名为 api 的方法
    public void optcApi(String api,String param){
        // Loads the class named by getModuleName and looks up a public method called api that
        // takes one String. It invokes that method on channelModule and discards the return value.
        // Any failure, such as a missing class, a missing method or an exception thrown by the
        // target, is logged and not rethrown. A null module does nothing.
        if(channelModule!=null){
            try {
                Class.forName(channelModule.getModuleName()).getMethod(api, String.class).invoke(channelModule,param);
            } catch (Exception e) {
                Logger.e("qiji_game_sdk", "执行渠道特殊api异常");
                Logger.Ex("qiji_game_sdk", e);
            }
        }
    }
}
