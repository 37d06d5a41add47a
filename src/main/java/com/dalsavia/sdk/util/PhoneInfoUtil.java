package com.dalsavia.sdk.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.dalsavia.base.communal.utils.various.PhoneInfo;

/**
 * Device facts for the account server's common parameters, read from the platform layer's PhoneInfo.
 */
public class PhoneInfoUtil {

    public static String getPhoneSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getNet(Context context) {
        return PhoneInfo.getInstance(context).getNetWorkType();
    }

    public static String getOper(Context context) {
        return PhoneInfo.getInstance(context).operatCodeStr;
    }

    public static String getLocation(Context context) {
        return PhoneInfo.getInstance(context).getLocation();
    }

    public static String getImeiCode(Context context) {
        return PhoneInfo.getInstance(context).getImei();
    }

    public static String getMacAddress(Context context) {
        return PhoneInfo.getInstance(context).mac;
    }

    public static String getDeviceCode(Context context) {
        return PhoneInfo.getInstance(context).deviceInfo;
    }

    public static String getDisplay(Context context) {
        return PhoneInfo.getInstance(context).resolution;
    }

    /**
     * The page asks for notifications on or off: when the system setting differs, its notification
     * settings screen is opened for the user to change it (an app cannot switch it itself).
     */
    public static void setNoticeState(Context context, boolean on) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.areNotificationsEnabled() != on) {
            context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
        }
    }
}
