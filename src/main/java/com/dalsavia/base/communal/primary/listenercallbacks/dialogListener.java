/*
 * Callback for a dialog's confirm click, cancel click and dismissal.
 */
package com.dalsavia.base.communal.primary.listenercallbacks;

/**
 * 对话框按钮及关闭回调
 */
public interface dialogListener {
    void clickConfirm();

    void clickCancel();

    void onDismiss();
}
