/*
 * Relays process-level callbacks (attach, create, configuration change, terminate) to the
 * QjUnionSdk singleton, logging each one under the shared tag.
 */
package com.dalsavia.sdk.demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dalsavia.base.means.proxy.QjUnionSdk;

public class MyApplication extends Application {

    private static String TAG = "qiji_game_sdk";

    @Override
    public void onCreate() {
        super.onCreate();
        // By the time super.onCreate returns, attachBaseContext has already run, so the SDK has
        // received the base context.
        QjUnionSdk.getInstance().onApplicationCreate(this);
        Log.i(TAG, "Application - onCreate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(TAG, "Application - attachBaseContext");
        //手动调用QjUnionSdk绑定组件生命周期接口
        QjUnionSdk.getInstance().onApplicationAttachBaseContextInApplication(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "Application - onConfigurationChanged");
        QjUnionSdk.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(TAG, "Application - onTerminate");
        // The platform calls onTerminate only in emulated process environments, not on production
        // devices.
        QjUnionSdk.getInstance().onApplicationTerminate(this);
    }
}
