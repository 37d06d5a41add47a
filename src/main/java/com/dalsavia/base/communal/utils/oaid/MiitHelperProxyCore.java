/*
 * Changes only the listener interface name, set in the constructor so it is in place before
 * getDeviceIds loads the class.
 */
package com.dalsavia.base.communal.utils.oaid;

/**
 * 监听接口在 com.bun.miitmdid.core 下的版本, 其余同 1.0.23
 */
class MiitHelperProxyCore extends MiitHelperProxy1_0_23 {

    public MiitHelperProxyCore(MiitHelperManager.AppIdsUpdater cb, ClassLoader loader) {
        super(cb, loader);
        listenerClsStr = "com.bun.miitmdid.core.IIdentifierListener";
    }
}
