/*
 * Callback receiving a boolean flag and an integer minute count.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

//实名认证回调
public interface RealNameCallback {
    void onGetRealNameResult(boolean isResident, int residentMinute);
}
