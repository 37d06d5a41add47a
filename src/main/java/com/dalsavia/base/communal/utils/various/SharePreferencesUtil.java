/*
 * Stores string values in one private preferences file shared by all callers.
 */
package com.dalsavia.base.communal.utils.various;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    private static final String NAME = "qiji_game_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk in the background, and reads in this process see the new value at
        // once.
        sp(context).edit().putString(key, value).apply();
    }
}
