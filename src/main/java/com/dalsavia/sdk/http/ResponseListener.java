/*
 * Callback given a request's result; RequestAsyncTask passes the non-empty body text.
 */
package com.dalsavia.sdk.http;

public interface ResponseListener<T> {

    void onResponse(T response);
}
