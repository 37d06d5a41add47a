/*
 * Lazily builds one full-screen help dialog for an activity, and on later calls shows it again if
 * it is not already on screen.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 打开可联系客服界面的类
 */
public class HelpDialog {

    private Activity context;
    private AlertDialog mDialog;

    public HelpDialog(Activity context) {
        this.context = context;
    }

    public synchronized void show() {
        // init already calls show, so on the first call the isShowing check skips a second show.
        if (mDialog == null) {
            mDialog = init();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private AlertDialog init() {
        AlertDialog dialog = new HelpUIDialog(context, context.getResources().getIdentifier(
                "ys_sdk_Dialog", "style", context.getPackageName()));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // Unlike the hint dialog, an outside touch cancels this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
