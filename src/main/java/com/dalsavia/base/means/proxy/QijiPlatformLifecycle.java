/*
 * Singleton that receives Application and Activity lifecycle events from the host and forwards
 * them to the channel module. onApplicationAttachBaseContext must run first. It loads the module
 * through ModuleFactory and keeps it as the application delegate if it implements Appication. It
 * adds the module to ActivityCallBacks if it implements ActivityCallback, then registers the
 * splash lifecycle callback. Every later entry point first records its event through SdkFileUtil
 * and then forwards it only to delegates that were set, so after a failed load events are recorded
 * but go nowhere.
 */
package com.dalsavia.base.means.proxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dalsavia.base.communal.ReleaseSwitch;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.communal.utils.various.PermissionHelper;
import com.dalsavia.base.communal.utils.various.ResUtils;
import com.dalsavia.base.communal.utils.various.SdkFileUtil;
import com.dalsavia.base.means.callback.ActivityCallBacks;
import com.dalsavia.base.means.callback.ActivityCallback;
import com.dalsavia.base.means.callback.Appication;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.module.ModuleFactory;

public class QijiPlatformLifecycle {
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads
     * once it is published.
     */
    private static volatile QijiPlatformLifecycle instance;
    /**
     * Set only during attach, and only when the channel module implements Appication; while null,
     * application events are not forwarded.
     */
    private Appication iAppication;
    /**
     * Created on the first successful attach; if the module failed to load it stays null and every
     * activity forwarder only records its event.
     */
    private ActivityCallBacks activityCallBacks;

    /**
     * 全局唯一单例方法
     */
    public static QijiPlatformLifecycle getInstance() {
        if (instance == null) {
            synchronized (QijiPlatformLifecycle.class) {
                if (instance == null) {
                    instance = new QijiPlatformLifecycle();
                }
            }
        }
        return instance;
    }

    private QijiPlatformLifecycle() {
    }

    public void onApplicationAttachBaseContext(Application application, Context context) {
        // The event is written before the module lookup, so it is recorded even when loading
        // fails.
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_APPLOCATION_ATTACH_BASE_CONTEXT,application);
        Log.v("qiji_game_sdk", "qiji Application attachBaseContext");
        // The module class name comes from the manifest, which is read through this context.
        CommonInterface userModule = ModuleFactory.getInstance().getChannelModule(context);
        if (userModule == null) {
            Logger.e("qiji_game_sdk", "渠道sdk对接实例化失败,channelModule is null");
            return;
        }
        Logger.i("qiji_game_sdk", "渠道sdk对接实例化成功,类名:" + userModule.getModuleName());
        // The application delegate receives attach before the activity callbacks are wired and
        // before the splash callback is registered.
        setAppliactionLife(application, context, userModule);
        setActivityLife(userModule);
        // A new callback object is registered each time this method runs past the null check.
        application.registerActivityLifecycleCallbacks(new QijiActivityLifecycleCallback());
    }

    private void setActivityLife(CommonInterface userModule) {
        if (activityCallBacks == null) {
            activityCallBacks = new ActivityCallBacks();
        }
        // Only a module that also implements ActivityCallback receives activity events; otherwise
        // the list exists but stays empty.
        if (userModule instanceof ActivityCallback) {
            ActivityCallback activityCallback = (ActivityCallback) userModule;
            activityCallBacks.addActivityCallBack(activityCallback);
        }
    }

    private void setAppliactionLife(Application application, Context context, CommonInterface userModule) {
        // The first Appication module is kept; later attach calls reuse it and forward attach to
        // it again.
        if (iAppication == null && userModule instanceof Appication) {
            iAppication = (Appication) userModule;
        }
        if (iAppication != null) {
            iAppication.onAttachBaseContext(application, context);
        }
    }

    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_APPLOCATION_CONFIGURATION_CHANGED,application);
        Log.v("qiji_game_sdk", "qiji Application onConfigurationChanged");
        if (iAppication != null) {
            iAppication.onConfigurationChanged(application, newConfig);
        }
    }

    public void onApplicationCreate(Application application) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_APPLOCATION_ON_CREATE,application);
        Log.v("qiji_game_sdk", "qiji Application onCreate");
        // Resources, cache path, online flag and logging are set up here, after attach has already
        // run, so attach-time code runs before this setup.
        ResUtils.init(application);
        SdkFileUtil.getInstence().initCacheDirPath(application.getApplicationContext());
        // ReleaseSwitch.ON_LINE comes from meta-data sdk_qj_online, with true passed as the
        // fallback value.
        ReleaseSwitch.ON_LINE = ManifestUtil.getMetaBoolean(application, "sdk_qj_online", true);
        Logger.init(ReleaseSwitch.SHOW_LOG);
        // The module's onCreate runs after the SDK's own setup, so it can rely on resources and
        // logging being ready.
        if (iAppication != null) {
            iAppication.onCreate(application);
        }
    }

    public void onTerminate(Application application) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_APPLOCATION_TERMINATE,application);
        Log.v("qiji_game_sdk", "qiji Application onTerminate");
        if (iAppication != null) {
            iAppication.onTerminate(application);
        }
    }

    private String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running process list and returns that entry's
        // name, or null when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {

                return processInfo.processName;

            }

        }

        return null;
    }


    /**
     * Each activity forwarder below follows the same order: record the event, then pass it to
     * ActivityCallBacks if attach created the list.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_ACTIVITY_RESULT,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onBackPressed(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_BACK_PRESSED,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfiguration) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_CONFIGURATION_CHANGED,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onConfigurationChanged(activity, newConfiguration);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_CREATE,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onCreate(activity, savedInstanceState);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_SAVE_INSTANCE_STATE,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onSaveInstanceState(activity, outState);
        }
    }

    public void onStart(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_START,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_PAUSE,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_RESUME,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onResume(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_NEW_INTENT,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onNewIntent(activity, newIntent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_REQUEST_PERMISSIONS_RESULT,activity);
        // Results for request code 1110 also go to PermissionHelper; the module callbacks still
        // receive every result, including that one.
        if (requestCode == 1110) {//判断一些基础权限是否进行回调
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (activityCallBacks != null) {
            activityCallBacks.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onStop(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_STOP,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_DESTORY,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_RESTART,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onRestart(activity);
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SdkFileUtil.getInstence().write(SdkFileUtil.SDK_ON_WINDOW_FOCUS_CHANAGED,activity);
        if (activityCallBacks != null) {
            activityCallBacks.onWindowFocusChanged(activity, hasFocus);
        }
    }

}
