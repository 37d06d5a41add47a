/*
 * Initialization callback: a string map on success, a message on failure.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

import java.util.Map;

/**
 * 初始化结果回调
 */
public interface initListener {
    void initSuc(Map<String, String> map);

    void initFailed(String msg);
}
