/*
 * Payment callback with separate success and failure methods, each taking a message.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

/**
 * 支付结果回调
 */
public interface payListener {
    void onPaySuc(String msg);

    void onPayFail(String msg);
}
