/*
 * Carries the four base addresses from the settings call and turns them into the JSON that
 * PolymerUrls.init reads back by the same four keys.
 */
package com.dalsavia.base.communal.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get_setting 返回的各基础地址
 */
public class UrlResult extends BaseResultInfo {
    private String personal_url;
    private String hongbao_url;
    private String api_url;
    private String wap_url;

    /**
     * 没有地址时为 "{}"
     */
    public String buildJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key when put is given null, so absent addresses are left out and a
            // result with no addresses at all serializes as {}.
            json.put("personal_url", personal_url).put("hongbao_url", hongbao_url)
                    .put("api_url", api_url).put("wap_url", wap_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
