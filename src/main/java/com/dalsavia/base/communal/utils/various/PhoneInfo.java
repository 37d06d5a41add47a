/*
 * Collects device identifiers and traits once, in the constructor of a lazily created singleton,
 * and keeps them in public fields for callers to read. Telephony, Wi-Fi and location reads are
 * wrapped because they throw without permission, and their fields then keep their initial values.
 * A random UUID is kept in shared preferences, and utma combines it with android_Id, model and
 * brand into an MD5 digest, so utma stays the same across launches until app data is cleared.
 */
package com.dalsavia.base.communal.utils.various;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalsavia.base.communal.utils.EmulatorCheck;
import com.dalsavia.base.communal.utils.encode.MD5Provider;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息; 没有权限的项为 ""
 */
public class PhoneInfo {
    private static PhoneInfo instance;
    private final Context context;

    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String serial = Build.SERIAL;
    /**
     * Static but filled by the constructor, so it reads "" until getInstance has run once.
     */
    public static String android_Id = "";

    public String IMEI = "";
    public String IMSI = "";
    public String OAID;
    public String mac = "";
    public String deviceInfo;
    public String utma;
    public String resolution;
    public int androidLevel = Build.VERSION.SDK_INT;
    public String androidVersion = Build.VERSION.RELEASE;
    public String isEmulator;
    public String isRoot;
    public String serialNumber = "";
    public String operatCodeStr = "";
    public String uuidstr;
    public String abi = TextUtils.join(",", Build.SUPPORTED_ABIS);
    public String lang = Locale.getDefault().getLanguage();

    public static synchronized PhoneInfo getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an activity.
            instance = new PhoneInfo(context.getApplicationContext());
        }
        return instance;
    }

    private PhoneInfo(Context context) {
        this.context = context;
        android_Id = nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // One try covers all four reads, and a call that throws skips the ones after it; for
        // example, a refused getDeviceId leaves IMEI, IMSI and serialNumber empty.
        try {
            operatCodeStr = nullToEmpty(tm.getSimOperator());
            IMEI = nullToEmpty(tm.getDeviceId());
            IMSI = nullToEmpty(tm.getSubscriberId());
            serialNumber = Build.getSerial();
        } catch (Exception e) {
            Logger.d("qiji_game_sdk", "phone info: " + e.getMessage());
        }
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Logger.d("qiji_game_sdk", "mac: " + e.getMessage());
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "x" + dm.heightPixels;
        // Any one of the three checks is enough to report "1".
        isEmulator = EmulatorCheck.pingQemu() || EmulatorCheck.checkX86() || EmulatorCheck.checkStaticBin() ? "1" : "0";
        // Only these two fixed su paths are checked.
        isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
        deviceInfo = TextUtils.isEmpty(IMEI) ? android_Id : IMEI;
        // OaidUtils 保存的 oaid
        OAID = SharePreferencesUtil.getString(context, "oaid", "");
        // Generated and saved only on the first run; later instances read the same value back.
        uuidstr = SharePreferencesUtil.getString(context, "local_uuid", "");
        if (TextUtils.isEmpty(uuidstr)) {
            uuidstr = UUID.randomUUID().toString();
            SharePreferencesUtil.setString(context, "local_uuid", uuidstr);
        }
        // Must run after android_Id and uuidstr are set, because both feed the digest.
        utma = generateUtma();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getImei() {
        return IMEI;
    }

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String oaid) {
        OAID = oaid;
    }

    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives names such as WIFI or MOBILE; the result is "NONE" when offline.
        return info == null ? "NONE" : info.getTypeName();
    }

    public String getLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the cached network-provider fix is read and no new request is made; a missing
            // permission throws and yields "", and so does having no fix.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识: android_id, 机型与本地 uuid 的 md5
     */
    public String generateUtma() {
        // Plain concatenation: with android_Id "a1", model "M", brand "B" and uuid "u", the
        // digested text is "a1MBu".
        return MD5Provider.md5string(android_Id + model + brand + uuidstr);
    }
}
