/*
 * Runs work on the main thread through one Handler bound to the main looper, for example toasts
 * shown from background threads.
 */
package com.dalsavia.base.communal.utils.various;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UIUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 放到主线程执行
     */
    public static void runUI(Activity activity, Runnable runnable) {
        // Always posts, even when called from the main thread, so the runnable runs after the
        // current message finishes.
        mainHandler.post(runnable);
    }

    public static void toastShortOnMain(final Activity activity, final String msg) {
        runUI(activity, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
