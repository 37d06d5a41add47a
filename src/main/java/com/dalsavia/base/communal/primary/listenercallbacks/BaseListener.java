/*
 * Callback contract delivering a single string result to the caller.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

/**
 * 通用结果回调，返回字符串结果
 */
public interface BaseListener {
    void onResult(String response);
}
