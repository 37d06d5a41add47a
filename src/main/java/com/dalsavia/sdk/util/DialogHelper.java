/*
 * Static helpers that build a dialog, show it right away, and then return it. Callers can still
 * attach listeners afterwards, because TipsDialog reads them only when a button is clicked.
 */
package com.dalsavia.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.ui.TipsDialog;

/**
 * 弹窗工具: 每个方法都把弹窗显示出来再返回。
 */
public class DialogHelper {

    public static Dialog showProgress(Activity activity, String msg, boolean cancelable) {
        // Indeterminate with no title. The cancelable flag controls whether Back can close it.
        return ProgressDialog.show(activity, null, msg, true, cancelable);
    }

    /**
     * 只有确认按钮
     */
    public static TipsDialog showTipsOnlyNoCancel(Activity activity, String title, String content, String button) {
        // Passing null as cancelText is what makes TipsDialog hide its cancel button.
        return showTips(new TipsDialog(activity, title, content, button, null));
    }

    /**
     * 确认和取消按钮, 取消回调 TipsCloseListener
     */
    public static TipsDialog showTipsOnlyNoClose(Activity activity, String title, String content, String confirmText, String cancelText) {
        // A null cancelText here would also hide the cancel button.
        return showTips(new TipsDialog(activity, title, content, confirmText, cancelText));
    }

    private static TipsDialog showTips(TipsDialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * 图片公告: 显示标题和网络图片, 点击图片关闭弹窗并用浏览器打开 jumpUrl (有时)
     */
    public static void showNoticeAdDialog(final Activity activity, String imageUrl, final String jumpUrl, String title) {
        ImageView image = new ImageView(activity);
        // The image is loaded into the ImageView by ApiClient, and the dialog is built right after
        // this call.
        ApiClient.getInstance(activity).getNetBitmap(imageUrl, image);
        // Builder.show creates and displays the dialog in one step. The reference is kept so the
        // click handler can close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(image).show();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When jumpUrl is null or empty, a click only closes the dialog.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
                }
            }
        });
    }
}
