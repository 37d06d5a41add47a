/*
 * Collects device attributes into a fresh string map on each get call, mixing PhoneInfo's static
 * fields (model, brand, android id) with instance fields and getters.
 */
package com.dalsavia.base.communal.utils.various;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息汇总
 */
public class DevicesInfo {
    private final Context context;

    public DevicesInfo(Context context) {
        this.context = context;
    }

    public Map<String, String> get() {
        PhoneInfo info = PhoneInfo.getInstance(context);
        Map<String, String> map = new HashMap<>();
        map.put("model", PhoneInfo.model);
        map.put("brand", PhoneInfo.brand);
        map.put("android_id", PhoneInfo.android_Id);
        map.put("os_version", info.androidVersion);
        // Concatenating with an empty string turns the API level into text for the map.
        map.put("os_api", "" + info.androidLevel);
        map.put("screen", info.resolution);
        map.put("abis", info.abi);
        map.put("imei", info.getImei());
        map.put("oaid", info.getOAID());
        map.put("net", info.getNetWorkType());
        map.put("simulator", info.isEmulator);
        map.put("isroot", info.isRoot);
        return map;
    }
}
