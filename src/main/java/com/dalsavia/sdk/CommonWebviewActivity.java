package com.dalsavia.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.WebSettingsUtils;

/**
 * Shows the page of the extra "webview_url" (user agreement, privacy policy, notice details).
 * Back goes back in the page history, then closes; the close button closes at once.
 */
public class CommonWebviewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "qiji_common_webview"));
        webView = findViewById(ResourceUtil.getId(this, "qiji_common_webview"));
        findViewById(ResourceUtil.getId(this, "qiji_common_webview_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettingsUtils.webSettings(this, webView, getIntent().getStringExtra("webview_url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
