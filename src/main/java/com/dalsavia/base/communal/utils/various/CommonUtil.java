/*
 * Finds the calling process's name by matching its pid against the running app processes, falling
 * back to the package name.
 */
package com.dalsavia.base.communal.utils.various;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class CommonUtil {

    /**
     * @return 当前进程名, 查不到时为包名(主进程)
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list, or one with no entry for this pid, falls through to the package
        // name.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
