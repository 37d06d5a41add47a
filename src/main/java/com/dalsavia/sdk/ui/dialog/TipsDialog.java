/*
 * A one-button AlertDialog that shows a title, a description and an action button, and finds its
 * style, layout and view ids by name at runtime through getIdentifier. getAndShow is the entry
 * point: it builds the dialog, makes it full-size, centered and non-cancelable, and shows it.
 * Showing runs onCreate, which fills the views. Pressing the button calls the listener and then
 * closes the dialog.
 */
package com.dalsavia.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class TipsDialog extends AlertDialog implements View.OnClickListener {
    private Button btn_settings;
    private ActionListener actionListener;
    private String title;
    private String desc;
    private String actionName;
    private TextView tv_title;
    private TextView tv_desc;
    private Activity context;

    /**
     * The constructor is protected, so code outside the package goes through getAndShow.
     */
    protected TipsDialog(Activity context, String title, String desc, String actionName, ActionListener actionListener) {
        super(context, context.getResources().getIdentifier("ys_sdk_Dialog", "style", context.getPackageName()));
        this.title = title;
        this.desc = desc;
        this.actionName = actionName;
        this.context = context;
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContext().getResources().getIdentifier("qijisdk_tips", "layout", context.getPackageName()));
        initView();
    }

    /**
     * Drops the activity reference once the dialog leaves its window or stops; initView and
     * onClick use getContext() instead of this field.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        context = null;
    }

    /**
     * Text from the constructor replaces the layout's own text only when it is non-empty, so null
     * or empty arguments keep the layout's defaults.
     */
    private void initView() {
        tv_title = findViewById(getContext().getResources().getIdentifier("tvTitle", "id", getContext().getPackageName()));
        tv_desc = findViewById(getContext().getResources().getIdentifier("tvDesc", "id", getContext().getPackageName()));
        btn_settings = findViewById(getContext().getResources().getIdentifier("btn_action", "id", getContext().getPackageName()));
        btn_settings.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }
        if (!TextUtils.isEmpty(actionName)) {
            btn_settings.setText(actionName);
        }
    }

    /**
     * The listener runs before dismiss(), so it receives the dialog while it is still open.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == getContext().getResources().getIdentifier("btn_action", "id", getContext().getPackageName())) {
            if (actionListener != null) {
                actionListener.onClick(TipsDialog.this);
            }
            dismiss();
        }
    }

    public interface ActionListener {
        public void onClick(Dialog dialog);
    }

    /**
     * A fresh LayoutParams replaces all window attributes. show() comes last, so onCreate runs
     * inside it and the returned dialog is already visible. Because it is non-cancelable, the back
     * key and outside touches do not close it, and only the button does.
     */
    public static AlertDialog getAndShow(Activity context, String title, String desc, String actionName, ActionListener actionListener) {
        TipsDialog tipsDialog = new TipsDialog(context, title, desc, actionName, actionListener);
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        tipsDialog.getWindow().setAttributes(attributes);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
        return tipsDialog;

    }
}
