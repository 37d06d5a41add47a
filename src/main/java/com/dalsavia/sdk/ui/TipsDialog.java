/*
 * A modal dialog with a fixed title and content, a confirm button and an optional cancel button.
 * Each button first closes the dialog and then calls whichever listener was registered for it. The
 * listeners are read only at click time, so they can be set after the dialog is shown.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;

/**
 * 提示弹窗: 标题、内容、确认按钮, 给出 cancelText 时另有取消按钮。
 * 不可取消(返回键无效), 只由按钮关闭: 确认回调 onConfirm, 取消回调 onClose。
 */
public class TipsDialog extends Dialog implements View.OnClickListener {
    private Button confirmBtn;
    private TipsActionListener confirmListener;
    private TipsCloseListener closeListener;

    public TipsDialog(Activity context, String title, String content, String confirmText, String cancelText) {
        // The style, layout and view ids are looked up by resource name at run time. If a name is
        // missing from the resources, the lookup fails when the dialog is constructed.
        super(context, ResourceUtil.getStyleId(context, "ys_sdk_Dialog"));
        setContentView(ResourceUtil.getLayoutId(context, "qiji_tips_dialog"));
        setCancelable(false);
        ((TextView) findViewById(ResourceUtil.getId(context, "qiji_tips_title"))).setText(title);
        ((TextView) findViewById(ResourceUtil.getId(context, "qiji_tips_content"))).setText(content);
        confirmBtn = findViewById(ResourceUtil.getId(context, "qiji_tips_confirm"));
        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(this);
        Button cancelBtn = findViewById(ResourceUtil.getId(context, "qiji_tips_cancel"));
        // Only a null cancelText hides the button. An empty string still shows a blank, clickable
        // cancel button.
        if (cancelText == null) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(this);
        }
    }

    public void setOnConfirmListener(TipsActionListener listener) {
        confirmListener = listener;
    }

    public void setOnCloseListener(TipsCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs. A listener can therefore open another
        // dialog or finish the activity without this one staying on screen.
        dismiss();
        // Every other click, which can only come from the cancel button because only it also gets
        // this listener, goes to the close listener. A null listener simply means the click closes
        // the dialog and does nothing else.
        if (v == confirmBtn) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public interface TipsActionListener {
        void onConfirm();
    }

    public interface TipsCloseListener {
        void onClose();
    }
}
