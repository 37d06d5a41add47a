/*
 * Callback that turns a server login result into a string-keyed map of values.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

import com.dalsavia.base.communal.bean.ServerLoginResult;

import java.util.Map;

/**
 * 登录校验回调，根据服务端登录结果返回用户信息
 */
public interface IverifyListener {
    public Map<String, String> onVerifySuccess(ServerLoginResult result);
}
