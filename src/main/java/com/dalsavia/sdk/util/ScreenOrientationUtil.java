/*
 * Tells portrait from other screen orientations.
 */
package com.dalsavia.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenOrientationUtil {

    /** True in portrait. */
    public static boolean isVertialScreen(Context context) {
        // Landscape and undefined orientations both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
