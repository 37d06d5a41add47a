/*
 * Callback that reports whether an update exists and whether a red dot shows.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface RedDotUpdateCallback {
  public void onFinish(boolean isUpdate, boolean isRedDot);
}
