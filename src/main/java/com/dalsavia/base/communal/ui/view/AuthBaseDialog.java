/*
 * Base for the consent dialogs: inflates a named layout without a title bar, blocks cancelling,
 * and routes its two buttons to a ClickCallback. The buttons do nothing until setClickCallback is
 * called, and the dialog never dismisses itself, so closing it is left to the callback.
 */
package com.dalsavia.base.communal.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.dalsavia.base.communal.utils.ResourceUtil;

/**
 * 授权弹框: 布局里有 qj_base_auth_ok 与 qj_base_auth_cancel 两个按钮, 点击交给 ClickCallback
 */
public class AuthBaseDialog extends Dialog {
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void onClickCancel();

        void onClickOk();
    }

    public AuthBaseDialog(Activity activity, String layoutName) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(activity, layoutName));
        setCancelable(false);
        // A layout without this id gives resource id 0 and a null view, so the setOnClickListener
        // call would throw; every layout passed in needs both button ids.
        findViewById(ResourceUtil.getId(activity, "qj_base_auth_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) clickCallback.onClickOk();
            }
        });
        findViewById(ResourceUtil.getId(activity, "qj_base_auth_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) clickCallback.onClickCancel();
            }
        });
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
