/*
 * Finds out which MSA identifier listener interface is on the classpath and hands id retrieval to
 * a matching reflection proxy, so no SDK type is referenced directly. The constructor tries the
 * candidate names in order and keeps the first one that loads. getDeviceIds then picks the proxy
 * by that name and passes it the same AppIdsUpdater and class loader; results come back only
 * through that callback. The static init separately runs the library's InitEntry entry point.
 */
package com.dalsavia.base.communal.utils.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MiitHelperManager {

    /**
     * Log Tag
     */
    public static String TAG = MiitHelperManager.class.getName();
    /**
     * Miit的类名
     */
    String[] cls = {
            "com.bun.supplier.IIdentifierListener",       "com.bun.miitmdid.core.IIdentifierListener",     "com.bun.miitmdid.interfaces.IIdentifierListener"
    };

    /**
     * Miit初始化函数
     */
    static String miitInitCls = "com.bun.miitmdid.core.JLibrary";

    /**
     * 当前机型判断的类名
     */
    private String iIdentifierListenerCls = "";
    private AppIdsUpdater _listener;
    private ClassLoader loader;

    public MiitHelperManager(AppIdsUpdater cb, ClassLoader loader) {
        _listener = cb;
        this.loader = loader;
        // Order matters, since the first name that loads wins. The one-argument Class.forName uses
        // this class's own loader, not the loader passed in, which only reaches the proxies.
        for(String clsName : cls) {
            try {
                Class.forName(clsName);
                iIdentifierListenerCls = clsName;
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "miit helper can not load :" + e.getMessage());
                continue;
            }
            // Reached only after a successful load; a failed load continues to the next name. If
            // none loads, iIdentifierListenerCls stays empty.
            break;
        }
    }

    /**
     * The flag says whether the ids are usable; on failure the ids are empty strings or null
     * depending on the path taken.
     */
    public interface AppIdsUpdater {
        void onIdsAvalid(boolean canLoadOaid, String oaid, String vaid, String aaid);
    }


    /**
     * Calls InitEntry(Context) on a new JLibrary made with its public no-argument constructor. It
     * returns true only when that call completes; a missing class or method gets a debug log, and
     * any other reflective failure prints a stack trace, both returning false.
     */
    public static boolean init(Context context){
        Class<?> clazz = null;
        try {
            clazz = Class.forName(miitInitCls);
            Method method = clazz.getDeclaredMethod("InitEntry",Context.class);
            Constructor constructor = clazz.getConstructor();
            Object obj = constructor.newInstance();
            method.invoke(obj,context);
        } catch (ClassNotFoundException e) {
            Log.d(TAG,"当前版本JLibrary已经不存在");
            return false;
        } catch (NoSuchMethodException e) {
            Log.d(TAG,"当前版本JLibrary已经不存在");
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * "com.bun.miitmdid.core.IIdentifierListener" falls through to MiitHelperProxyCore. With no
     * match, the callback receives false and empty strings, while the proxies report null ids.
     */
    public void getDeviceIds(Context cxt) {
        if(!TextUtils.isEmpty(iIdentifierListenerCls)) {
            // Compared by exact string against the name chosen in the constructor.
            if("com.bun.supplier.IIdentifierListener".equals(iIdentifierListenerCls)) {
                new MiitHelperProxy1_0_13(_listener, loader).getDeviceIds(cxt);
            } else if("com.bun.miitmdid.interfaces.IIdentifierListener".equals(iIdentifierListenerCls)) {
                new MiitHelperProxy1_0_23(_listener, loader).getDeviceIds(cxt);
            } else {
                new MiitHelperProxyCore(_listener, loader).getDeviceIds(cxt);
            }
        } else {
            _listener.onIdsAvalid(false, "", "", "");
        }
    }
}
