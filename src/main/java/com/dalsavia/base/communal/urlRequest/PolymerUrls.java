/*
 * Singleton map from numeric type to base address, filled by init from the JSON that UrlResult
 * builds, with helpers that compose request URLs. Lookups before init, or of unmapped types such
 * as 4, return an empty string, so a composed URL then begins with its query.
 */
package com.dalsavia.base.communal.urlRequest;

import android.text.TextUtils;

import com.dalsavia.base.communal.utils.various.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台地址: 1 个人中心, 2 红包中心, 3 接口, 5 h5 支付页
 */
public class PolymerUrls {
    //支付地址, 由初始化接口的 pay_url 写入
    public static String PARPY_URL = "";

    private static final PolymerUrls instance = new PolymerUrls();
    private final Map<Integer, String> baseUrls = new HashMap<>();

    public static PolymerUrls getInstance() {
        return instance;
    }

    /**
     * @param json UrlResult.buildJson()
     */
    public void init(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for absent keys, so every type is stored even when its address is
            // missing.
            baseUrls.put(1, jsonObject.optString("personal_url"));
            baseUrls.put(2, jsonObject.optString("hongbao_url"));
            baseUrls.put(3, jsonObject.optString("api_url"));
            baseUrls.put(5, jsonObject.optString("wap_url"));
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
    }

    public String getBaseUrl(int type) {
        String url = baseUrls.get(type);
        return url == null ? "" : url;
    }

    public String getUrl(int type, String module, String action) {
        return getUrl(getBaseUrl(type), module, action);
    }

    public String getUrl(String baseUrl, String module, String action) {
        // E.g. base "h", module "log", action "crash" gives h?ct=log&ac=crash; a null or empty
        // action leaves off the &ac part.
        return baseUrl + "?ct=" + module + (TextUtils.isEmpty(action) ? "" : "&ac=" + action);
    }

    public String getUrl(int type, String path) {
        return getBaseUrl(type) + path;
    }
}
