/*
 * Singleton that shows the runtime permission prompt through the activity given to init and runs
 * one callback when the matching result comes back; init must be called before requestPermissions.
 */
package com.dalsavia.base.communal.utils.various;

import android.app.Activity;

/**
 * 用请求码 1110 申请权限, 结果经 QijiPlatformLifecycle.onRequestPermissionsResult 回到这里
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1110;
    private static final PermissionHelper instance = new PermissionHelper();
    private Activity activity;
    /**
     * Holds only the latest callback, so a second request made before the answer replaces the
     * first.
     */
    private Runnable onResult;

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * 用户回答后(同意或拒绝)执行 onResult
     */
    public void requestPermissions(String[] permissions, Runnable onResult) {
        this.onResult = onResult;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || onResult == null) {
            return;
        }
        // Cleared before running, so a repeated or late result with the same code cannot run the
        // callback twice.
        Runnable runnable = onResult;
        onResult = null;
        runnable.run();
    }
}
