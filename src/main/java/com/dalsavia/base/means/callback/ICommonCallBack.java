/*
 * Declares a success and a failure callback, each carrying a code and message.
 */
package com.dalsavia.base.means.callback;

/**
 * 通用回调
 *
 */
public interface ICommonCallBack {

    void onSuccess(int code,String message);

    void onFailed(int code,String message);
}
