/*
 * Converts objects to and from JSON through one shared Gson instance; a parse error is logged and
 * becomes null.
 */
package com.dalsavia.base.communal.utils.various;

import com.google.gson.Gson;

public class GsonUtil {
    /**
     * Gson instances are thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * @return 解析失败为 null
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
            return null;
        }
    }
}
