/*
 * Callback that the proxies receive through init and login.
 */
package com.dalsavia.sdk.jpush;

/**
 * @describe: JGVerifyListener
 */
public interface JGVerifyListener {

    void onResult(int code, String content, String operator);

    void onEvent(int cmd, String msg);

    void onClicked(boolean isTerminated);
}
