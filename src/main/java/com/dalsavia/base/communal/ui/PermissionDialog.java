/*
 * Shows a full-screen AuthPermissionDialog at most once per instance. show() creates and displays
 * it on the first call and returns early afterwards, because mDialog stays set. dismiss() logs
 * whether mDialog, permissionUIDialog and win are set.
 */
package com.dalsavia.base.communal.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalsavia.base.communal.utils.various.Logger;

public class PermissionDialog {
    private Activity context;
    private AuthPermissionDialog permissionUIDialog;
    private WindowManager.LayoutParams params;
    private Window win;
    private AuthPermissionDialog mDialog;

    public PermissionDialog(Activity context) {
        this.context = context;
    }

    /**
     * Synchronized with dismiss(). Nothing in this class clears mDialog, so init() runs at most
     * once.
     */
    public synchronized void show() {
        if (mDialog != null) {
            return;
        }
        if (mDialog == null) {
            mDialog = init();
        }
    }

    public synchronized void dismiss() {
        if (mDialog == null) {
            Logger.e("mDialog为空");
        }
        if (mDialog != null) {
            Logger.e("mDialog不为空");
        }

        if (permissionUIDialog == null) {
            Logger.e("permissionUIDialog为空");
        }
        if (permissionUIDialog != null) {
            Logger.e("permissionUIDialog不为空");
        }
        if (win == null) {
            Logger.e("win为空");
        }
    }

    private AuthPermissionDialog init() {
        permissionUIDialog = new AuthPermissionDialog(context);
        win = permissionUIDialog.getWindow();
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // setAttributes replaces the window's params with this new object, so every field other
        // than gravity, width and height keeps its LayoutParams default.
        win.setAttributes(params);
        if (permissionUIDialog.isShowing()) {
            return permissionUIDialog;
        }
        permissionUIDialog.show();
        return permissionUIDialog;
    }
}
