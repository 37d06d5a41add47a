/*
 * Lazily creates a single shared instance whose init only writes a log line, choosing the message
 * by whether the device runs Android 10 (API 29, Q) or later; it requests no ids itself. The
 * support flag is plain static state that callers change through setIsSupportOaid.
 */
package com.dalsavia.base.communal.utils.oaid;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.dalsavia.base.communal.utils.various.Logger;

public class CN_OaidUtils {
    private static String oaid;
    private static boolean isSupportOaid = false;
    public static String getOaid(){
        return oaid;
    }
    public static boolean isSupportOaid(){
        return isSupportOaid;
    }
    public static void setIsSupportOaid(boolean isSupport){
        isSupportOaid = isSupport;
    }

    private static Context context;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CN_OaidUtils instance;

    /**
     * Only the first call's context is kept, as its application context; a null argument on that
     * first call throws.
     */
    public static CN_OaidUtils getInstance(Context context) {
        if (CN_OaidUtils.context == null) {
            CN_OaidUtils.context = context.getApplicationContext();
        }
        if (instance == null) {
            synchronized (CN_OaidUtils.class) {
                if (instance == null) {
                    instance = new CN_OaidUtils();
                }
            }
        }
        return instance;
    }
    public void init(Application application){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
            Logger.e("当前版本为androidQ,oaid初始化");
        }else {
            Logger.e("当前版本不为androidQ,不加载oaid");
        }
    }
}
