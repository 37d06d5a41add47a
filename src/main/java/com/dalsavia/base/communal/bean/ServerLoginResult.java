/*
 * Login-verification result whose server fields are read-only, plus three age-related fields with
 * setters so the caller can fill them from channel login data after parsing. is_pop starts as an
 * empty string and ext as an empty HashMap, so neither is null unless deserialization writes null
 * into them.
 */
package com.dalsavia.base.communal.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录验证返回
 */
public class ServerLoginResult extends BaseResultInfo {
    private String user_id;
    private String coupon;
    // "0": 不弹登录公告
    private String is_pop = "";
    private String new_sign;
    private String f_channel;
    private String timestamp;
    private String guid;
    private String cp_ext;
    /**
     * getExt hands out this same map, so a caller that changes it changes this result's own state.
     */
    private Map<String, String> ext = new HashMap<>();
    // 以下由渠道登录参数填入
    private String age;
    private String adultStatus;
    private String isVisitors;

    public String getUser_id() {
        return user_id;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getIs_pop() {
        return is_pop;
    }

    public String getNew_sign() {
        return new_sign;
    }

    public String getF_channel() {
        return f_channel;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getGuid() {
        return guid;
    }

    public String getCp_ext() {
        return cp_ext;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAdultStatus() {
        return adultStatus;
    }

    public void setAdultStatus(String adultStatus) {
        this.adultStatus = adultStatus;
    }

    public String getIsVisitors() {
        return isVisitors;
    }

    public void setIsVisitors(String isVisitors) {
        this.isVisitors = isVisitors;
    }
}
