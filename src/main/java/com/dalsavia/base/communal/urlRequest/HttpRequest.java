/*
 * Sends form-encoded POST requests with HttpURLConnection and returns the body as text, or maps it
 * to a class through GsonUtil. Any failure, including a status other than 200, is logged and
 * collapses to an empty string, and the typed overload passes that string straight to GsonUtil.
 */
package com.dalsavia.base.communal.urlRequest;

import com.dalsavia.base.communal.utils.various.GsonUtil;
import com.dalsavia.base.communal.utils.various.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST
 */
class HttpRequest {

    /**
     * @return 返回的内容, 失败为 ""
     */
    static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are URL-encoded as UTF-8 and joined with &, e.g. {a: "x y"} becomes
            // a=x+y; a null value makes the encoder throw and ends in the catch.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The 15-second limits apply separately to connecting and to each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Only 200 counts as success; other 2xx codes such as 201 also return an empty string.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("qiji_game_http", url + " code:" + conn.getResponseCode());
                return "";
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.Ex("qiji_game_http", e);
            return "";
        } finally {
            // disconnect runs on every path, including the early non-200 return and the catch.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * @return Gson 解析的结果, 失败为 null
     */
    static <T> T post(String url, Map<String, String> params, Class<T> cls) {
        return GsonUtil.GsonToBean(post(url, params), cls);
    }
}
