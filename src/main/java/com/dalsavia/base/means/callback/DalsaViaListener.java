/*
 * Declares result callbacks for init, login, logout, payment and exit, plus a generic onResult
 * taking a code and message.
 */
package com.dalsavia.base.means.callback;

/**
 * sdk自己的回调
 *
 */

public interface DalsaViaListener {
    void onResult(int code, String message);

    void onLoginSuc(String token);

    void onLogout(boolean initiative);

    void initSuc(String token);

    void initFailed(String message);

    void onLoginFailed(String message);

    void onPaySuc(String message);

    void onPayFail(String message);

    void onExit();
}
