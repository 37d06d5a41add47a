/*
 * Lets a channel module take over the splash screen: getProxy supplies an
 * IwelcomeActivityLifeCycle whose methods mirror Activity callbacks, each receiving the Activity
 * so one implementation can serve whichever instance calls it.
 */
package com.dalsavia.base.communal.element;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalsavia.base.means.callback.ICommonCallBack;

/**
 * 渠道模块实现它, 以接管闪屏页的生命周期
 */
public interface IwelcomeActivityProxy {

    IwelcomeActivityLifeCycle getProxy();

    interface IwelcomeActivityLifeCycle {
        /**
         * Only the create step receives an ICommonCallBack, giving the implementation a way to
         * report back to the caller.
         */
        void welcomeActivityOnCreate(Activity activity, ICommonCallBack callBack);

        void welcomeActivityOnStart(Activity activity);

        void welcomeActivityOnResume(Activity activity);

        void welcomeActivityOnPause(Activity activity);

        void welcomeActivityOnStop(Activity activity);

        void welcomeActivityOnRestart(Activity activity);

        void welcomeActivityOnRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

        void onBackPressed(Activity activity);

        void welcomeActivityOnNewIntent(Activity activity, Intent intent);

        void welcomeActivityOnDestroy(Activity activity);

        void welcomeActivityOnWindowFocusChanged(Activity activity, boolean hasFocus);

        void welcomeActivityOnConfigurationChanged(Activity activity, Configuration newConfig);

        void welcomeActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
