/*
 * Holds one account's profile, login, real-name and device data, mostly as private fields behind
 * getters and setters. parseJson builds an instance from a server JSON string: it reads the core
 * fields by key and returns null if any required key is missing or has the wrong type. Device
 * fields, token, status code and several others are never touched by parseJson and stay null until
 * a setter fills them. getUid and getCoupon write the value to the debug log on every read.
 */
package com.dalsavia.sdk.entry;

import com.dalsavia.base.communal.utils.various.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private String token;
    private String timestamp;
    private String sign;
    private String name;
    private String phone;
    private String email;
    /**
     * Public and null by default; parseJson never sets these five, so only direct assignment fills
     * them.
     */
    public String gender = null;
    public String job = null;
    public String birthday = null;
    public String province = null;
    public String city = null;
    /**
     * Stays non-null in the normal path: the field starts as "" and parseJson falls back to ""
     * when the coupon key is absent.
     */
    private String coupon = "";// 优惠券


    //实名认证
    private int realNameStatus;
    private String realName;

    /**
     * Read from "charge_limit" by parseJson; a missing key makes the whole parse fail rather than
     * leaving 0.
     */
    private int chargeLimit;


    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns the held JSONObject itself, so changes made through it by a caller are seen by this
     * User.
     */
    public JSONObject getRiskTipsCfg() {
        return riskTipsCfg;
    }

    public void setRiskTipsCfg(JSONObject riskTipsCfg) {
        this.riskTipsCfg = riskTipsCfg;
    }

    //风控提示
    private JSONObject riskTipsCfg;

    public int getChargeLimit() {
        return chargeLimit;
    }

    public void setChargeLimit(int chargeLimit) {
        this.chargeLimit = chargeLimit;
    }

    public int getLoginRealNameCfg() {
        return loginRealNameCfg;
    }

    public void setLoginRealNameCfg(int loginRealNameCfg) {
        this.loginRealNameCfg = loginRealNameCfg;
    }

    /**
     * Filled from "login_real_name_cfg" as an int; 0 until parseJson or the setter sets it.
     */
    private int loginRealNameCfg;
    /**
     * Not read by parseJson; set only through setActivateFlag.
     */
    private String activateFlag;

    public String getActivateFlag() {
        return activateFlag;
    }

    public void setActivateFlag(String activateFlag) {
        this.activateFlag = activateFlag;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Not read by parseJson; only setStatusCode fills it.
     */
    private String statusCode;
    private String phonetype;
    private String operators;
    private String net;
    private String sysversion;
    private String ishasSD;
    private String screen;
    private String newpassword;
    private String id;

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public String getIshasSD() {
        return ishasSD;
    }

    public void setIshasSD(String ishasSD) {
        this.ishasSD = ishasSD;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInitFromid() {
        return initFromid;
    }

    public void setInitFromid(String initFromid) {
        this.initFromid = initFromid;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsview() {
        return isview;
    }

    public void setIsview(String isview) {
        this.isview = isview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsauto() {
        return isauto;
    }

    public void setIsauto(String isauto) {
        this.isauto = isauto;
    }

    /**
     * Filled from the "password" key in parseJson and returned by getPassword as stored.
     */
    private String password;
    private String initFromid;
    private String dateline;
    private String score;
    private String isview;
    private String type;
    private String weiboId;
    private String secret;
    private String mobile;
    private String status;
    /**
     * Not filled by parseJson: the JSON "isauto" value is read as an int into isVisitor instead,
     * so this String stays null unless setIsauto is called.
     */
    private String isauto;


    /**
     * Logs the coupon through Logger.d on each call before returning it.
     */
    public String getCoupon() {
        Logger.d("getCoupon ===" + coupon);
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getUid() {
        Logger.d("getUid ===" + uid);
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOld_uid() {
        return old_uid;
    }

    public void setOld_uid(String old_uid) {
        this.old_uid = old_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    private String uid;
    private String old_uid;

    /**
     * Parses the string as a JSONObject and copies fields one by one with getString, getInt or
     * getJSONObject, each of which throws JSONException when its key is missing or the value
     * cannot be converted. Any such failure prints the stack trace and the method returns null,
     * dropping the partly filled user, so every key except age and coupon is required. For
     * example, a payload lacking "gm_url" yields null even though all earlier fields were read.
     */
    public static User parseJson(String json) {
        User user = new User();
        try {
            JSONObject data = new JSONObject(json);
            user.uid = data.getString("user_id");
            user.old_uid = data.getString("old_id");
            user.timestamp = data.getString("timestamp");
            user.sign = data.getString("sign");
            user.name = data.getString("name");
            user.password = data.getString("password");
            user.phone = data.getString("phone");
            user.email = data.getString("email");

            // 实名认证
            user.realNameStatus = data.getInt("real_name_status");
            // real_name must be present as a key whatever real_name_status holds; without it
            // parseJson returns null.
            user.realName = data.getString("real_name");
            //累计充值额度
            user.chargeLimit = data.getInt("charge_limit");
            //登陆是否实名认证
            user.loginRealNameCfg = data.getInt("login_real_name_cfg");
            // 风控提示
            user.riskTipsCfg = data.getJSONObject("risk_tips_cfg");
            // 充值提示是否开启
            user.chargeLimitViewCfg = data.getInt("charge_limit_view_cfg");
            // gm 后台的 URL 地址
            user.gmUrl = data.getString("gm_url");
            // age is the only key checked with has; when it is absent the field keeps its default
            // 0.
            if (data.has("age")) {
                user.age = data.getInt("age");
            }

            // getInt also accepts a numeric string, so "isauto":"1" and "isauto":1 both give 1; a
            // non-numeric value fails the parse.
            user.isVisitor = data.getInt("isauto");

            // optString returns "" for a missing key, so coupon never aborts the parse.
            user.setCoupon(data.optString("coupon", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return user;
    }

    private int chargeLimitViewCfg;//是否显示充值额度提示

    public int getChargeLimitViewCfg() {
        return chargeLimitViewCfg;
    }

    public void setChargeLimitViewCfg(int chargeLimitViewCfg) {
        this.chargeLimitViewCfg = chargeLimitViewCfg;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public void setGmUrl(String gmUrl) {
        this.gmUrl = gmUrl;
    }

    private String gmUrl;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    private int age; //实名认证时的年龄（实名认证时存在）

    private int isVisitor;// 是否游客，取自 isauto

    public int getIsVisitor() {
        return isVisitor;
    }

    public void setIsVisitor(int isVisitor) {
        this.isVisitor = isVisitor;
    }
}
