/*
 * Contract for a popup that builds its content view and its animated view.
 */
package com.dalsavia.sdk.ui.dialog;

import android.view.View;

public interface BasePopup {
    /**
     * 创建弹出层
     */
    public View onCreatePopupView();

    /**
     * 创建动画层
     */
    public View initAnimaView();
}
