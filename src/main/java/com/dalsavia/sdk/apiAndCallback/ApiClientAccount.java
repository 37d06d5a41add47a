/*
 * Account API client built on ApiClient that also stores the given context in mContext.
 */
package com.dalsavia.sdk.apiAndCallback;

import android.content.Context;

public class ApiClientAccount extends ApiClient {

  private static String uid;

  public ApiClientAccount(Context context) {
    super(context);
    mContext = context;
  }

  static ApiClientAccount apiClientAccount;
}
