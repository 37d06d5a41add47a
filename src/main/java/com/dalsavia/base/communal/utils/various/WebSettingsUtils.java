/*
 * Sets up a WebView for full web pages and checks the origin of the page it shows. The origin
 * check reads the current URL on the main thread and compares its scheme, host and port against
 * each given address.
 */
package com.dalsavia.base.communal.utils.various;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebSettingsUtils {

    /**
     * 设置 WebView 并加载 url, 页面内的跳转留在 WebView 里
     */
    public static void webSettings(Context context, WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * WebView 当前页面是否与给定地址之一同源 (协议, 主机, 端口); JS 接口在交出用户信息前调用, 可在任一线程调用
     */
    public static boolean isPageFrom(final WebView webView, String... urls) {
        FutureTask<String> page = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return webView.getUrl();
            }
        });
        // WebView must be read on the main thread; running the task in place there avoids posting
        // to that thread and then blocking it on get().
        if (Looper.myLooper() == Looper.getMainLooper()) {
            page.run();
        } else {
            new Handler(Looper.getMainLooper()).post(page);
        }
        try {
            // get blocks until the main thread has run the task; a null page URL makes parse
            // throw, and the method then returns false.
            Uri current = Uri.parse(page.get());
            for (String url : urls) {
                // An empty entry parses to a URI with no scheme, so it never matches the page's
                // scheme.
                Uri trusted = Uri.parse(TextUtils.isEmpty(url) ? "" : url);
                if (current.getScheme() != null && current.getScheme().equalsIgnoreCase(trusted.getScheme())
                        && current.getHost() != null && current.getHost().equalsIgnoreCase(trusted.getHost())
                        && current.getPort() == trusted.getPort()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
