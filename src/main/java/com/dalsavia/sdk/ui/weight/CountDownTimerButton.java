/*
 * Runs a code-request button through a countdown, by default 60 seconds in one-second steps. The
 * button is disabled on construction and shows the remaining whole seconds on each tick. On finish
 * it is re-enabled and shows the supplied message, or a fixed default label when the message is
 * empty. The countdown still has to be started with CountDownTimer.start().
 */
package com.dalsavia.sdk.ui.weight;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

public class CountDownTimerButton extends CountDownTimer {
    /**
     * 计时过程显示
     */
    public  TextView button;
    private boolean btnEnable;
    private String msg;

    public boolean isBtnEnable() {
        return btnEnable;
    }

    public void setBtnEnable(boolean btnEnable) {
        this.btnEnable = btnEnable;
    }

    public CountDownTimerButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownTimerButton(TextView button){
        super(60000,1000);
        this.button = button;
        this.button.setEnabled(false);
    }

    public CountDownTimerButton(Button button, String msg){
        super(60000,1000);
        this.button = button;
        this.msg = msg;
        this.button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 59,400 ms remaining shows 59.
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        // btnEnable becomes true only here or through setBtnEnable, and it is tracked apart from
        // the view's own enabled state.
        btnEnable = true;
        if (!TextUtils.isEmpty(msg)){
            button.setText(msg);
        }else {
            button.setText("获取验证码");
        }
    }
}
