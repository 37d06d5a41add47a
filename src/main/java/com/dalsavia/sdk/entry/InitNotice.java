package com.dalsavia.sdk.entry;

import org.json.JSONObject;

/**
 * The notice shown after init ("init_notice" in the init answer): a picture (per orientation) or a
 * text, with an optional link; url_type "1" opens the link in the browser.
 */
public class InitNotice {
    private String id;
    private String title;
    private String content;
    private String image;
    private String landImage;
    private String url;
    private String urlType;

    InitNotice(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        image = json.optString("image");
        landImage = json.optString("land_image");
        url = json.optString("url");
        urlType = json.optString("url_type");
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

    public String getImage() {
        return image;
    }

    public String getLandImage() {
        return landImage;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
