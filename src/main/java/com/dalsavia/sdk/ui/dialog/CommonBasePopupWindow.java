/*
 * A PopupWindow whose closing can be switched off: while interception is on, a callback replaces
 * dismissing.
 */
package com.dalsavia.sdk.ui.dialog;

import android.view.View;
import android.widget.PopupWindow;

/**
 * pop window
 */

public class CommonBasePopupWindow extends PopupWindow {
    private InterceptListener listener;
    private boolean isIntercept;

    public CommonBasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public void setInterceptListener(InterceptListener listener) {
        this.listener = listener;
    }

    /**
     * Every dismiss() call is checked here: with interception on, the window stays open and onBack
     * runs, or nothing happens if no listener is set.
     */
    @Override
    public void dismiss() {
        if(isIntercept){
            if(listener!=null){
                listener.onBack();
            }
        }else{
            super.dismiss();
        }
    }

    public interface InterceptListener{
        void onBack();
    }

}
