/*
 * Keeps all SDK values in one private SharedPreferences file. Plain getters return 0, false or ""
 * for a missing key. The secure pair passes strings through Encryption with a fixed key on the way
 * in and out.
 */
package com.dalsavia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsavia.base.communal.utils.encode.Encryption;

/**
 * The SDK's SharedPreferences; the "secure" values (device ids) are stored encrypted.
 */
public class SpUtils {
    /**
     * Every value lives in the file of this name, so renaming it leaves all stored values behind.
     */
    private static final String NAME = "qiji_sdk";
    /**
     * Stored secure values were encrypted with this key, so it must stay unchanged for them to be
     * read back.
     */
    private static final String SECURE_KEY = "dalsavia.sdk.prefs";

    /**
     * Every accessor reopens the file by name, so no instance is held and any Context of the app
     * works.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        // apply() commits to memory at once and to disk in the background, so a get right after
        // sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLongValue(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    public static void setLongValue(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * A missing key yields "" rather than null, so callers test for empty, not null.
     */
    public static String getStringValue(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getStringValue(context, key);
    }

    public static String getSecureStringValue(Context context, String key) {
        return Encryption.decrypt(sp(context).getString(key, ""), SECURE_KEY);
    }

    public static void setSecureStringValue(Context context, String key, String value) {
        sp(context).edit().putString(key, Encryption.encrypt(value, SECURE_KEY)).apply();
    }
}
