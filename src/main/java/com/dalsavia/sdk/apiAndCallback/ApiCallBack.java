/*
 * Callback that receives an API response body as a JSON string.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface ApiCallBack {
  public void onFinish(String jsonString);
}
