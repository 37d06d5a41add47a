/*
 * Shows a short toast. The call must run on a thread with a Looper.
 */
package com.dalsavia.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUitl {

    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
