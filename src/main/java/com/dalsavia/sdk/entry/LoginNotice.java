package com.dalsavia.sdk.entry;

import org.json.JSONObject;

/**
 * The notice shown on the login screen ("login_notice" in the init answer).
 */
public class LoginNotice {
    private String id;
    private String title;
    private String content;

    LoginNotice(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
