/*
 * Holds a user id, real name and ID number set only in the constructor and read back through
 * getters, with no validation, so null values pass through unchanged.
 */
package com.dalsavia.base.communal.bean;

/**
 * 实名信息
 */
public class CheckRealNameInfo {
    private String userId;
    private String realName;
    private String idNo;

    public CheckRealNameInfo(String userId, String realName, String idNo) {
        this.userId = userId;
        this.realName = realName;
        this.idNo = idNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNo() {
        return idNo;
    }
}
