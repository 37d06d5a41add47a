package com.dalsavia.sdk.ui;

import android.widget.Toast;

import jxp.android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's activities. It sets no content view in onCreate, so subclasses may still call
 * requestWindowFeature after super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
