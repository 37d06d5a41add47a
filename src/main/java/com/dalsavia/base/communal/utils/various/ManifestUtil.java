/*
 * Reads this app's manifest meta-data and package info through the package manager, fetching the
 * meta-data bundle again on every read. A failed lookup is logged and turns into null, the given
 * default or an empty version name.
 */
package com.dalsavia.base.communal.utils.various;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 manifest 的 meta-data; 像数字的值以 Integer 保存
 */
public class ManifestUtil {

    private static Bundle getMetaData(Context context) {
        try {
            // metaData is null when the manifest declares no meta-data, and callers treat that
            // like a failed lookup.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
            return null;
        }
    }

    /**
     * @return 值的文字, 没有时为 null
     */
    public static String getMetaString(Context context, String key) {
        Bundle bundle = getMetaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        // toString makes numeric entries usable as text: a value written as 123 is stored as an
        // Integer and comes back as "123".
        return value == null ? null : value.toString();
    }

    public static int getMetaInt(Context context, String key) {
        return getMetaInt(context, key, 0);
    }

    public static int getMetaInt(Context context, String key, int defValue) {
        Bundle bundle = getMetaData(context);
        // Bundle.getInt returns defValue when the key is missing or holds something other than an
        // Integer, such as a text value.
        return bundle == null ? defValue : bundle.getInt(key, defValue);
    }

    public static boolean getMetaBoolean(Context context, String key, boolean defValue) {
        Bundle bundle = getMetaData(context);
        return bundle == null ? defValue : bundle.getBoolean(key, defValue);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
