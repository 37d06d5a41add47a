/*
 * Exit callback that passes a message string and an integer value.
 */
package com.dalsavia.sdk.apiAndCallback;

public interface ExitCallback {
  public void onFinish(String careNews, int data);
}
