/*
 * Callback given the exception explaining why a request produced no usable response.
 */
package com.dalsavia.sdk.http;

public interface ResponseErrorListener {

    void onErrorResponse(Exception error);
}
