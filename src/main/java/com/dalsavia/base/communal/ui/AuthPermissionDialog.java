/*
 * Untitled, non-cancelable dialog from the qj_base_auth_permission layout whose OK button
 * dismisses it; AuthHandler starts its permission request from that dismissal.
 */
package com.dalsavia.base.communal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.dalsavia.base.communal.utils.ResourceUtil;

/**
 * 权限说明, 确定后关闭
 */
public class AuthPermissionDialog extends Dialog {

    public AuthPermissionDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(activity, "qj_base_auth_permission"));
        // Back presses and outside touches cannot close it.
        setCancelable(false);
        findViewById(ResourceUtil.getId(activity, "qj_base_auth_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
