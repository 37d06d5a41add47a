/*
 * Singleton that checks two runtime permissions and, when any are missing, shows an explanation
 * dialog and requests them once it closes. init must be called with an Activity before
 * checkPermission, which reads that stored activity. The callback is invoked directly when nothing
 * is missing, otherwise it is handed to PermissionHelper's completion Runnable.
 */
package com.dalsavia.base.communal.element;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalsavia.base.communal.ui.AuthPermissionDialog;
import com.dalsavia.base.communal.utils.various.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化渠道前的权限申请
 */
public class AuthHandler {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final AuthHandler instance = new AuthHandler();
    private Activity activity;

    public interface PermissionCallback {
        //用户已作答(同意或拒绝), 或者没有要申请的权限
        void invoke();
    }

    public static AuthHandler getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * 先展示权限说明, 关闭后申请缺少的权限
     */
    public void checkPermission(final PermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        // Below API 23 permissions are granted at install time, so the list stays empty and the
        // callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.invoke();
            return;
        }
        // The request hangs on dismissal because this dialog cannot be cancelled; its OK button is
        // the way it closes.
        AuthPermissionDialog dialog = new AuthPermissionDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                PermissionHelper.getInstance().requestPermissions(missing.toArray(new String[0]), new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke();
                    }
                });
            }
        });
        dialog.show();
    }
}
