/*
 * Reads the OAID, VAID and AAID from an MdidSdk whose listener interface is
 * com.bun.supplier.IIdentifierListener, using only reflection through the given class loader. The
 * constructor checks that MdidSdk loads. getDeviceIds then calls InitSdk with a dynamic proxy that
 * implements the listener. When the SDK calls OnSupport on that proxy, the ids object is read by
 * reflection and the result goes to the AppIdsUpdater. Failures before InitSdk runs are reported
 * at once, marked by the ERROR_NO_SUCH_METHOD sentinel.
 */
package com.dalsavia.base.communal.utils.oaid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class MiitHelperProxy1_0_13 {
    public static String TAG = MiitHelperProxy1_0_13.class.getName();

    // Error code returned when the MdidSdk call could not be made
    private static final int ERROR_NO_SUCH_METHOD = 1008615;

    private ClassLoader classLoader;

    String listenerClsStr = "com.bun.supplier.IIdentifierListener";
    String mdidSdkStr = "com.bun.miitmdid.core.MdidSdk";

    /**
     * Cleared only by the constructor when MdidSdk cannot load, so that getDeviceIds reports no
     * ids without trying any reflection.
     */
    private boolean canLoadOaid = true;

    private MiitHelperManager.AppIdsUpdater _listener;

    public MiitHelperProxy1_0_13(MiitHelperManager.AppIdsUpdater cb, ClassLoader loader) {
        this.classLoader = loader;
        this._listener = cb;
        try {
            // Passing true also runs MdidSdk's static initializers at this point.
            Class.forName(mdidSdkStr, true, loader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            canLoadOaid = false;
        }
    }

    /**
     * The ids reach the listener through OnSupport on the proxy built below. When InitSdk cannot be
     * reached or called, the listener is told at once that there are no ids.
     */
    public void getDeviceIds(Context cxt) {
        
        if(!canLoadOaid) {
            if(_listener != null) {
                _listener.onIdsAvalid(false, null, null, null);
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        // For any other return value, including an error code from InitSdk itself, nothing is
        // reported here and the listener waits on OnSupport.
        int res = DirectCall(cxt);
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "return value: " + String.valueOf(res));
        if(res == ERROR_NO_SUCH_METHOD && _listener != null) {
            _listener.onIdsAvalid(false, null, null, null);
        }
    }

    /**
     * Returns InitSdk's int result, or ERROR_NO_SUCH_METHOD when the listener interface or MdidSdk
     * cannot load, a member is missing or a reflective call throws; every caught exception falls
     * through to the final return.
     */
    private int DirectCall(Context cxt) {
        Class<?> iIdentifierListener = null;
        try {
            iIdentifierListener = Class.forName(listenerClsStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Class<?> mdidSdk = Class.forName(mdidSdkStr, true, this.classLoader);
            // If the listener interface failed to load above, this block is skipped and the
            // sentinel is returned.
            if(mdidSdk != null && iIdentifierListener != null) {
                Constructor mdidsdkConstructor = mdidSdk.getConstructor(boolean.class);
                if(mdidsdkConstructor == null) {
                    logd(true, "not found MdidSdk Constructor");
                    return ERROR_NO_SUCH_METHOD;
                }
                Object mdidsdk = mdidsdkConstructor.newInstance(true);
                if (mdidsdk == null) {
                    logd(true, "Create MdidSdk Instance failed");
                    return ERROR_NO_SUCH_METHOD;
                }
                String funcName = "InitSdk";
                // Looked up by its exact parameter types, Context and the listener interface, and
                // only among methods declared on MdidSdk.
                Method InitSdkMethod = mdidSdk.getDeclaredMethod(funcName, Context.class, iIdentifierListener);
                if(InitSdkMethod == null) {
                    logd(true, "not found MdidSdk " + funcName + " function");
                    return ERROR_NO_SUCH_METHOD;
                }
                Object mdidIdentifierListener = createIdentifierListener(classLoader, cxt);
                if(mdidIdentifierListener != null) {
                    Object retValue = InitSdkMethod.invoke(mdidsdk, cxt, mdidIdentifierListener);
                    // InitSdk's Integer result is unboxed and passed to getDeviceIds unchanged.
                    int ret = (int) retValue;
                    logd(true, "call and retvalue:" + ret);
                    return ret;
                } else {
                    logd(true, "not found IdentifierListener " + funcName + " function");
                    return ERROR_NO_SUCH_METHOD;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return ERROR_NO_SUCH_METHOD;
    }

    /**
     * Builds a java.lang.reflect.Proxy that implements the listener interface loaded through the
     * given loader; returns null when that interface cannot load.
     */
    private Object createIdentifierListener(ClassLoader classLoader, Context context) {
        Class<?> iIdf = null;

        try {
            iIdf = Class.forName(listenerClsStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if(iIdf == null) {
            return null;
        }

        final Class<?>[] classArr = new Class[] { iIdf };

        return Proxy.newProxyInstance(classLoader, classArr, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Log.d(TAG, "get This name :" + method.getName());

                // Any argument that is not a Boolean is treated as the object holding the ids. A
                // false support flag or a null ids object reports no ids. Returning null is what a
                // void method needs.
                if("OnSupport".equals(method.getName())) {

                    for(Object arg : args) {
                        // A null or false argument ends the loop at once. With arguments (true,
                        // ids) the Boolean is skipped and the ids are read; with (false, ids) no
                        // ids are read and false is reported.
                        if(arg == null || Boolean.FALSE.equals(arg)) {
                            if(_listener != null) {
                                _listener.onIdsAvalid(false, null, null, null);
                            }
                            return null;
                        }
                        Log.d(TAG, "arg name :" + arg.getClass().getName());
                        if(!"java.lang.Boolean".equals(arg.getClass().getName())) {
                            getOaidFromObject(arg);
                        }
                    }

                    return null;

                }
                // Object methods such as equals, hashCode and toString run on the handler itself,
                // so the proxy still behaves as an ordinary object; every other listener method
                // returns null.
                return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
            }
        });
    }

    /**
     * getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
     * ones. A null id throws at toString. The listener gets the ids only after all three are read
     * and shutDown has succeeded; a missing or failing method reports no ids.
     */
    private void getOaidFromObject(Object o) {
        try {
            Log.d(TAG, "name:" + o.getClass().getName());
            Method getOAID = o.getClass().getDeclaredMethod("getOAID");
            String oaid = getOAID.invoke(o).toString();
            Log.d(TAG, "oaid:"+oaid);

            Method getVAID = o.getClass().getDeclaredMethod("getVAID");
            String vaid = getVAID.invoke(o).toString();
            Log.d(TAG, "vaid:"+vaid);

            Method getAAID = o.getClass().getDeclaredMethod("getAAID");
            String aaid = getAAID.invoke(o).toString();
            Log.d(TAG, "aaid:"+aaid);

            Method shutDown = o.getClass().getDeclaredMethod("shutDown");
            shutDown.invoke(o);

            if(_listener != null) {
                _listener.onIdsAvalid(true, oaid, vaid, aaid);
            }
            return;

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, since the success path returns above.
        if(_listener != null) {
            _listener.onIdsAvalid(false, null, null, null);
        }
    }

    /**
     * Logs under TAG only when isDebug is true; every call in this class passes true.
     */
    public static void logd(boolean isDebug, String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
