/*
 * General callback with a status code and a message.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface SdkCallBack {
  public void callback(int statusCode, String msg);
}
