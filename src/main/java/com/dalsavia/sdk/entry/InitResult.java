/*
 * Turns the init call's JSON answer into one object holding service links, login and registration
 * settings, logo addresses, flags and two optional notices. parseJson fills the fields in a single
 * pass over the decrypted data, and the getters only read them back. A non-zero code yields an
 * object with only code and message set; every other field stays null, 0 or without notices.
 */
package com.dalsavia.sdk.entry;

import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.sdk.util.StrUtil;

import org.json.JSONObject;

/**
 * The answer of the account server's init call. GameSdk.changeLogo rewrites the logo fields and
 * hongbao directly, so the getters read those same public fields.
 */
public class InitResult {
    /**
     * Public and mutable; whatever is written here is what the matching getter returns.
     */
    public String light_logo;
    public String dark_logo;
    public String left_logo;
    public String right_logo;
    public String login_logo;
    public int hongbao;
    public String isdisplay;

    private int code;
    private String message;
    private String helpUrl;
    private String agreementUrl;
    private String policyUrl;
    private int phoneLoginCfg;
    private int regAutoPwdCfg;
    private int regUiCfg;
    private int quick_register;
    private InitNotice initNotice;
    private LoginNotice loginNotice;

    /**
     * Reads the raw body {"code","msg","data":{"d","ts"}}; on code 0, "d" is decrypted with the key
     * getEvenStr(md5(ts) + md5(ts)). Returns null when the body or the decrypted data is not valid JSON.
     */
    public static InitResult parseJson(String json) {
        try {
            JSONObject body = new JSONObject(json);
            InitResult result = new InitResult();
            // getInt throws when "code" is missing or not numeric, so such a body also gives null.
            result.code = body.getInt("code");
            result.message = body.optString("msg");
            // Error answers stop here, before any decryption.
            if (result.code != 0) {
                return result;
            }
            // data, ts and d are required; getJSONObject and getString throw when any of them is
            // absent, which gives null.
            JSONObject data = body.getJSONObject("data");
            // ts is hashed as the text it carries, whether the server sent a number or a string,
            // because getString converts either one.
            String key = EncoderUtil.encodeByMD5(data.getString("ts"));
            JSONObject d = new JSONObject(Encryption.decrypt(data.getString("d"), StrUtil.getEvenStr(key + key)));
            // optString and optInt give "" and 0 for missing keys, so absent settings read as
            // empty links and zero values instead of causing a failure.
            result.helpUrl = d.optString("help_url");
            result.agreementUrl = d.optString("agreement_url");
            result.policyUrl = d.optString("policy_url");
            result.phoneLoginCfg = d.optInt("phone_login_cfg");
            result.regAutoPwdCfg = d.optInt("reg_auto_passwd_cfg");
            result.regUiCfg = d.optInt("reg_ui_cfg");
            result.quick_register = d.optInt("quick_register");
            result.hongbao = d.optInt("hongbao");
            result.isdisplay = d.optString("isdisplay");
            result.light_logo = d.optString("light_logo");
            result.dark_logo = d.optString("dark_logo");
            result.left_logo = d.optString("left_logo");
            result.right_logo = d.optString("right_logo");
            result.login_logo = d.optString("login_logo");
            // optJSONObject returns null for a missing key or a value that is not an object, and
            // that notice then stays null.
            JSONObject notice = d.optJSONObject("init_notice");
            if (notice != null) {
                result.initNotice = new InitNotice(notice);
            }
            notice = d.optJSONObject("login_notice");
            if (notice != null) {
                result.loginNotice = new LoginNotice(notice);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public int getPhoneLoginCfg() {
        return phoneLoginCfg;
    }

    public int getRegAutoPwdCfg() {
        return regAutoPwdCfg;
    }

    public int getRegUiCfg() {
        return regUiCfg;
    }

    public int getQuick_register() {
        return quick_register;
    }

    public InitNotice getInitNotice() {
        return initNotice;
    }

    public LoginNotice getLoginNotice() {
        return loginNotice;
    }

    public int getHongbao() {
        return hongbao;
    }

    public String getIsdisplay() {
        return isdisplay;
    }

    public String getLight_logo() {
        return light_logo;
    }

    public String getDark_logo() {
        return dark_logo;
    }

    public String getLeft_logo() {
        return left_logo;
    }

    public String getRight_logo() {
        return right_logo;
    }

    public String getLogin_logo() {
        return login_logo;
    }
}
