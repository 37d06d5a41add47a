/*
 * Callback that delivers a real-name verification result as one string.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface CommonCallBack {
  // 实名
  public void realNameOnFinish(String info);

}
