/*
 * Binds AuthBaseDialog to the qj_base_auth_tips layout; its buttons act only through the
 * ClickCallback that is set.
 */
package com.dalsavia.base.communal.ui;

import android.app.Activity;

import com.dalsavia.base.communal.ui.view.AuthBaseDialog;

/**
 * 拒绝协议后的提示, 确定后回到协议
 */
public class UserAuthTipsDialog extends AuthBaseDialog {

    public UserAuthTipsDialog(Activity activity) {
        super(activity, "qj_base_auth_tips");
    }
}
