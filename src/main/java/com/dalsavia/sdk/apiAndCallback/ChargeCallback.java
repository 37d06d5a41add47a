/*
 * Serializable charge-result callback that gives a status code and error text.
 */
package com.dalsavia.sdk.apiAndCallback;

import java.io.Serializable;

public interface ChargeCallback extends Serializable {
    public void callback(int status, String err);
}
