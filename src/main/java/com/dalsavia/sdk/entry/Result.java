/*
 * Holds the outcome of a payment call and fills it from provider-specific JSON through private
 * helpers, each writing into a Result passed in and returning it. Three of the helpers share one
 * key scheme: an MD5 of a random value from the payload goes through StrUtil.getEvenStr, and the
 * output decrypts an encrypted field with Encryption.decrypt.
 */
package com.dalsavia.sdk.entry;

import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.sdk.util.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {

    public String rand;
    public String key;
    /**
     * Starts at -1 with an empty message; none of the helpers below change either value.
     */
    public int resultCode = -1;
    public String message = "";
    public String sign;
    public String content;
    public String tn;

    public String token_id;
    public String bargainor_id;
    public String version_code;
    public String wxId;
    public String wxPartnerId;
    public String wxPackageValue;
    public String wxPrepayId;
    public String wxNonceStr;
    public String wxTimeStamp;
    public String wxSign;

    /**
     * Uses "r" as the seed for the key and decrypts "d" into a JSON string, then copies seven
     * fields from it. On a JSONException the stack trace is printed and re comes back with
     * whatever fields were set before the failing key.
     */
    private static Result pareJsonWX(JSONObject data, Result re) {
        try {
            String md5Code = EncoderUtil.encodeByMD5(data.getString("r"));
            String key = StrUtil.getEvenStr(md5Code);
            String d = data.getString("d");
            String originStr = Encryption.decrypt(d, key);

            JSONObject json = new JSONObject(originStr);
            re.wxId = json.getString("appid");
            re.wxPartnerId = json.getString("partnerid");
            re.wxPackageValue = json.getString("package");
            re.wxPrepayId = json.getString("prepayid");
            re.wxNonceStr = json.getString("noncestr");
            re.wxTimeStamp = json.getString("timestamp");
            re.wxSign = json.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return re;
    }

    private static Result pareJsonYl(JSONObject data, Result re) {
        try {
            re.tn = data.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * Copies token_id, bargainor_id, version_code and rand as plain strings, then decrypts "key"
     * with the rand-derived key and trims surrounding whitespace from the result.
     */
    private static Result pareJsonCFT(JSONObject data, Result re) {
        try {
            re.token_id = data.getString("token_id");
            re.bargainor_id = data.getString("bargainor_id");
            re.version_code = data.getString("version_code");
            re.rand = data.getString("rand");
            String md5Code = EncoderUtil.encodeByMD5(re.rand);
            String key = StrUtil.getEvenStr(md5Code);
            String encryptKey = data.getString("key");
            re.key = Encryption.decrypt(encryptKey, key).trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return re;
    }

    private static Result pareJsonZFB(JSONObject data, Result re) {
        // Without a "sign" entry this returns null instead of re; with one, content and rand are
        // copied and "rsa_alipay_public" is decrypted into re.key.
        if (data.has("sign")) {
            try {
                re.sign = data.getString("sign");
                re.content = data.getString("content");
                re.rand = data.getString("rand");
                String md5Code = EncoderUtil.encodeByMD5(re.rand);
                String key = StrUtil.getEvenStr(md5Code);
                String encryptKey = data.getString("rsa_alipay_public");
                re.key = Encryption.decrypt(encryptKey, key).trim();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return re;
        } else {
            return null;
        }
    }

    public static Result pareJson(String strJson, int payType) {
        return null;
    }
}
