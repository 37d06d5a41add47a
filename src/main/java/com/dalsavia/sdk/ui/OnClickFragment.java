/*
 * Debounces clicks: a click more than timeInterval ms after the last accepted one goes to
 * onSingleClick and resets the timer, and a sooner one goes to onFastClick.
 */
package com.dalsavia.sdk.ui;

import android.view.View;

/**
 * 防连点父类
 */
public abstract class OnClickFragment extends PermissionFragment implements View.OnClickListener {

    // 两次点击按钮之间的间隔，目前为1000ms
    private long timeInterval = 1000;
    private long mLastClickTime;

    protected abstract void onSingleClick(View v);

    protected abstract void onFastClick(View v);

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - mLastClickTime;
        // With the default 1000 ms, clicks at 5000 and 5600 give 600, so the second is fast and
        // the timer stays at 5000. A click exactly 1000 ms later also counts as fast.
        if (interval > timeInterval) {
            onSingleClick(v);
            mLastClickTime = currentTimeMillis;
        } else {
            onFastClick(v);
        }
    }
}
