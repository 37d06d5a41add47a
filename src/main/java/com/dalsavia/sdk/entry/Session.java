package com.dalsavia.sdk.entry;

import org.json.JSONObject;

/**
 * The logged-in account: filled from the login/register answer (ApiClient.saveData) and changed by
 * the menu pages' JS bridges. Saved by UserDataBase.
 */
public class Session {
    public String sessionId;
    public String oldId;
    public String userName;
    public String password;
    public String newPassword;
    public String mobile;
    public String email;
    public String sign;
    public String timestamp;
    public String gameId;
    public String realName;
    public String gmUrl;
    public int chargeLimit;
    public int realNameStatus;
    public int loginRealNameCfg;
    public int chargeLimitViewCfg;
    public int age;
    public int isVisitor;
    public int autoLogin;
    public int attentionHavePrizeStatus;
    public int withdrawalStatus;
    public JSONObject riskTipsCfg;
}
