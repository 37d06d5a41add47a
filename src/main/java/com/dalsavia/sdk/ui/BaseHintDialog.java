/*
 * Reusable prompt dialog whose style, layout and views are all looked up by name in the host
 * package. init finds the title, content, single action, close icon and two-button bottom row;
 * callers then set texts and listeners through the setters, and switch from the single action to
 * the bottom row with showBottomAction. An outside touch or the back key cannot dismiss it, so it
 * closes through the close icon or code that calls dismiss.
 */
package com.dalsavia.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可以设置一些通用的提示文字，比较好复用
 */
public class BaseHintDialog extends Dialog {

    public BaseHintDialog(Context context) {
        // If the style name is not found, getIdentifier returns 0 and the dialog uses the default
        // theme.
        super(context, context.getResources().getIdentifier("qijisdk_gift_dialog", "style", context.getPackageName()));
        init(context);
    }

    public TextView tvTitleView;
    public TextView tvContentView;
    public TextView tvActionView;
    private ImageView closeView;
    private LinearLayout llActionView;
    public TextView bottomLeftView;
    public TextView bottomRightView;


    public void init(Context context) {
        setContentView(context.getResources().getIdentifier("qijisdk_base_dialog", "layout", context.getPackageName()));

        tvTitleView = findViewById(context.getResources().getIdentifier("tv_title", "id", getContext().getPackageName()));
        tvContentView = findViewById(context.getResources().getIdentifier("tv_content", "id", getContext().getPackageName()));
        tvActionView = findViewById(context.getResources().getIdentifier("tv_action", "id", getContext().getPackageName()));
        closeView = findViewById(context.getResources().getIdentifier("iv_close", "id", getContext().getPackageName()));
        llActionView = findViewById(context.getResources().getIdentifier("ll_action", "id", getContext().getPackageName()));
        bottomLeftView = findViewById(context.getResources().getIdentifier("tv_left", "id", getContext().getPackageName()));
        bottomRightView = findViewById(context.getResources().getIdentifier("tv_right", "id", getContext().getPackageName()));
        // The close icon starts hidden and appears only after showCloseImage.
        closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key on both down and up events, so the system never cancels
                // the dialog from it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        closeView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Writes into the layout's title view, not the window title that Dialog's
     * setTitle(CharSequence) sets.
     */
    public void setTitle(String title) {
        tvTitleView.setText(title);
    }

    public void setContent(String content) {
        tvContentView.setText(content);
    }

    public void setAction(String action) {
        tvActionView.setText(action);
    }

    /**
     * Sets only the texts; the bottom row shows only after showBottomAction.
     */
    public void setAction(String left, String right) {
        bottomLeftView.setText(left);
        bottomRightView.setText(right);
    }

    /**
     * 在右上角显示关闭图片
     */
    public void showCloseImage() {
        closeView.setVisibility(View.VISIBLE);
    }

    public void showBottomAction() {
        // Hides the single action so only one of the two action styles is visible.
        tvActionView.setVisibility(View.GONE);
        llActionView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮点击事件
     */
    public void setActionClick(android.view.View.OnClickListener linListener) {
        // The listener does not dismiss the dialog; call dismiss from it if the dialog should
        // close.
        tvActionView.setOnClickListener(linListener);
    }

    public void setBottomActionClick(android.view.View.OnClickListener leftListener, android.view.View.OnClickListener rightListener) {
        bottomLeftView.setOnClickListener(leftListener);
        bottomRightView.setOnClickListener(rightListener);
    }
}
