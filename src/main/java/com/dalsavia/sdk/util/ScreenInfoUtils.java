/*
 * Reads screen sizes in pixels from the resources' current display metrics. Reads the status bar
 * height from the platform's own dimension resource.
 */
package com.dalsavia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width and height come from one DisplayMetrics read, so both describe the same moment
     * even if the screen rotates.
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks the dimension up by name in the "android" package. getIdentifier returns 0 when it
        // is absent, so this returns 0 instead of throwing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
