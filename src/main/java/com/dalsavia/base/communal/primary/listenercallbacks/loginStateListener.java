/*
 * Login-state callback: success passes params plus an IverifyListener, failure a message, logout a
 * flag.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

import java.util.Map;

/**
 * 登录状态变化回调
 */
public interface loginStateListener {
    void onLoginSuc(Map<String, String> params, IverifyListener verifyListener);

    void onLoginFailed(String msg);

    void onLogout(boolean out);
}
