/*
 * Contract that BaseResultInfo implements and ServerResult bounds its type by, so callers can read
 * and write code, msg and data on any result class.
 */
package com.dalsavia.base.communal.bean;

/**
 * 平台接口返回
 */
public interface IResponse {
    int getCode();

    void setCode(int code);

    String getMsg();

    void setMsg(String msg);

    BaseResultInfo.Data getData();

    void setData(BaseResultInfo.Data data);
}
