/*
 * Binds AuthBaseDialog to the qj_base_auth_policy layout; button handling comes entirely from the
 * base class.
 */
package com.dalsavia.base.communal.ui;

import android.app.Activity;

import com.dalsavia.base.communal.ui.view.AuthBaseDialog;

/**
 * 用户协议与隐私政策: 同意 / 不同意
 */
public class UserAuthPolicyDesDialog extends AuthBaseDialog {

    public UserAuthPolicyDesDialog(Activity activity) {
        super(activity, "qj_base_auth_policy");
    }
}
