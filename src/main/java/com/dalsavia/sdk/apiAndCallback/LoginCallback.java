/*
 * Login-result callback with status, uid, user name, token, time and profile flags.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface LoginCallback {
    public void callback(int status, String uid, String userName, String token,
                         String loginTime, int integratedMode, int age, int isSign);
}
