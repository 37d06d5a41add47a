/*
 * Initialization-result callback with a status code and extra text.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface InitCallback {
    public void callback(int status, String extra);
}
