/*
 * Obtains device identifiers from an optional SDK entirely through reflection, so it runs whether
 * or not that SDK is present. getDeviceIds loads the listener interface and helper class from the
 * given loader, builds a dynamic proxy for the listener, and calls the static init method with it;
 * the SDK's OnSupport call then reaches onSupport, which reads three ids by method name and
 * forwards them to the AppIdsUpdater. When the SDK classes or method cannot be found it reports
 * false with no ids.
 */
package com.dalsavia.base.communal.utils.oaid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * MSA 1.0.23 起: 静态 MdidSdkHelper.InitSdk(Context, boolean, IIdentifierListener),
 * 回调 OnSupport(boolean, IdSupplier). 只通过反射调用; 没有 SDK 时回调 false 与 null.
 */
class MiitHelperProxy1_0_23 {
    public static String TAG = MiitHelperProxy1_0_23.class.getName();

    /**
     * Non-final so a subclass can change the listener interface name before getDeviceIds loads it.
     */
    String listenerClsStr = "com.bun.miitmdid.interfaces.IIdentifierListener";
    String mdidSdkHelperStr = "com.bun.miitmdid.core.MdidSdkHelper";

    private final ClassLoader classLoader;
    private final MiitHelperManager.AppIdsUpdater _listener;

    public MiitHelperProxy1_0_23(MiitHelperManager.AppIdsUpdater cb, ClassLoader loader) {
        this.classLoader = loader;
        this._listener = cb;
    }

    public void getDeviceIds(Context cxt) {
        try {
            Class<?> listenerCls = Class.forName(listenerClsStr, true, classLoader);
            Class<?> helper = Class.forName(mdidSdkHelperStr, true, classLoader);
            Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{listenerCls}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Object methods such as hashCode and toString are run on the handler itself,
                    // so the proxy behaves as an ordinary object.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if ("OnSupport".equals(method.getName())) {
                        // The supplier is taken from the last argument, the position the
                        // callback's supplier parameter occupies.
                        onSupport(args[args.length - 1]);
                    }
                    return null;
                }
            });
            Object ret = helper.getMethod("InitSdk", Context.class, boolean.class, listenerCls).invoke(null, cxt, true, proxy);
            Log.d(TAG, "InitSdk return value: " + ret);
        } catch (Exception e) {
            Log.d(TAG, "msa sdk not available: " + e);
            _listener.onIdsAvalid(false, null, null, null);
        }
    }

    private void onSupport(Object supplier) {
        try {
            if (supplier == null) {
                _listener.onIdsAvalid(false, null, null, null);
                return;
            }
            _listener.onIdsAvalid(true, getId(supplier, "getOAID"), getId(supplier, "getVAID"), getId(supplier, "getAAID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getId(Object supplier, String name) throws Exception {
        Object id = supplier.getClass().getMethod(name).invoke(supplier);
        return id == null ? null : id.toString();
    }
}
