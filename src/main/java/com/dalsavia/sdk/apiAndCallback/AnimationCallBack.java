/*
 * Callback giving a single no-argument signal that an animation finished.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface AnimationCallBack {
  public void onFinish();
}
