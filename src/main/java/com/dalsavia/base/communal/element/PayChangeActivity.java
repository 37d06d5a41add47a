/*
 * Shows a payment page in a WebView and reports the order's result to a static listener after the
 * page closes. onCreate reads the page URL from the launching intent. It then wires the views,
 * configures the WebView and registers a script bridge named "webView", and finally installs the
 * URL handler and loads the page. Matching URLs are handed to other apps through ACTION_VIEW
 * intents. When the page's script calls payClick, the hasClickPay flag is set; if it is set when
 * the activity is destroyed, query posts a status check five seconds later and calls onPaySuc or
 * onPayFail. The static globalListener and iCommonInterface are read when that check runs.
 */
package com.dalsavia.base.communal.element;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalsavia.base.communal.bean.OrderStatus;
import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.base.communal.utils.various.UIUtil;
import com.dalsavia.base.means.callback.DalsaViaListener;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.module.ModuleFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayChangeActivity extends Activity {

    private static final String TAG = "qiji_game_sdk";
    /**
     * Static, so it outlives any one activity instance; query calls it from a ThreadManager worker
     * thread, not the main thread.
     */
    public static DalsaViaListener globalListener;
    /**
     * Passed as the first argument to every order-status request made by query.
     */
    public static CommonInterface iCommonInterface;
    /**
     * Bound to the main looper, so the five-second delay in query is counted on the main thread
     * before the network work moves to a worker thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    ImageView button_close;
    private String naf_orderId;
    private String cp_orderId;
    WebView webview;
    String url;
    Map<String, String> wxExtraHeaders = new HashMap<>();
    /**
     * Set only by the page script through the payClick bridge method, and read in onDestroy to
     * decide whether the order status is checked.
     */
    private boolean hasClickPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("", "layout", getPackageName()));
        activity = this;
        url = getIntent().getStringExtra("url");
        naf_orderId = getIntent().getStringExtra("");
        cp_orderId = getIntent().getStringExtra("");

        Logger.d(TAG, "" + url);

        // initView must run first because initSettings and interParce both use the webview field
        // it assigns.
        initView();
        initSettings();
        interParce();

    }

    private void interParce() {

        webview.setWebViewClient(new WebViewClient() {

            // Returning true means this method handled the URL itself, by starting an activity or
            // failing to, so the WebView does not load it; returning false lets the WebView
            // navigate normally.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Logger.d("qiji_game_http", url + "");
                if (url.startsWith(new String(Base64.decode(new String(new char[]{}), 0)))) {
                    // In this branch both outcomes close the activity or keep it: a successful
                    // launch leaves the page open, while any failure shows a toast and finishes
                    // the activity.
                    try {
                        String encoded = new String(new char[]{});
                        Logger.d("qiji_game_http", new String(Base64.decode(new String(encoded), 0)));
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        PayChangeActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // ActivityNotFoundException messages contain this text when no installed
                        // app handles the intent; this case returns before the exception is
                        // logged.
                        if (e.getMessage().contains("No Activity found")) {
                            UIUtil.toastShortOnMain(PayChangeActivity.this.activity, new String(Base64.decode(new String(new char[]{}), 0)));
                            PayChangeActivity.this.finish();
                            return true;
                        }
                        UIUtil.toastShortOnMain(PayChangeActivity.this.activity, "");
                        PayChangeActivity.this.finish();
                        Logger.Ex("qiji_game_http", e);
                    }
                    return true;

                }
                // Unlike the branch above, a failed launch here shows a toast only for the
                // no-handler case and keeps the page open.
                if (PayChangeActivity.this.parseScheme(url)) {
                    Logger.d("qiji_game_http", new String(Base64.decode(new String(new char[]{}), 0)));
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        PayChangeActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        if (e.getMessage().contains("No Activity found")) {
                            UIUtil.toastShortOnMain(PayChangeActivity.this.activity, new String(Base64.decode(new String(new char[]{}), 0)));
                        }
                        Logger.Ex("qiji_game_http", e);
                        return true;
                    }
                }
                return false;
            }
        });
        // Headers given to loadUrl apply only to this first request; later navigations inside the
        // page use the WebView's own headers.
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", "Android");

        webview.loadUrl(url, map);

        // Alerts use the default handling, and progress is only logged.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("qiji_game_http", newProgress + "");
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    private void initSettings() {
        WebSettings localWebSettings = webview.getSettings();
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//混合模式
        }
        localWebSettings.setAppCacheEnabled(true);
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 通过js打开窗口
        localWebSettings.setUseWideViewPort(true);// 将图片调整到手机屏幕大小
        localWebSettings.setDomStorageEnabled(true);// 开启DOM storage API的功能
        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓冲
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        localWebSettings.setDisplayZoomControls(false);// 屏蔽掉缩放按钮
        localWebSettings.setAllowFileAccess(false);
        localWebSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮，并可缩放
        localWebSettings.setSupportZoom(true);// 可以缩放
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setDefaultTextEncodingName("utf-8");
        localWebSettings.setAllowFileAccess(false);
        // Methods of this object can be called by scripts in the loaded page as window.webView.
        // They run on a WebView background thread, so hasClickPay is written off the main thread.
        PayChangeActivity.DaqianCutJS daqianCutJS = new DaqianCutJS(this);
        webview.addJavascriptInterface(daqianCutJS, "webView");
    }

    private void initView() {
        webview = (WebView) findViewById(getResources().getIdentifier("", "", getPackageName()));
        button_close = (ImageView) findViewById(getResources().getIdentifier("fusion_img_btn_close", "", getPackageName()));
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Result code 1 reaches the caller only if it started this activity for a result;
                // finish then leads to onDestroy and the status check.
                setResult(1);
                finish();
            }
        });
    }


    /**
     * Returns true for URLs with the fixed prefix below. On API 24 and above it also returns true
     * for any URL containing both "platformapi" and "startapp". For example, a URL containing
     * "platformapi/startapp" yields true on API 24 but false on API 23 unless it has the prefix.
     */
    public boolean parseScheme(String paramString) {
        if (paramString.startsWith(new String(Base64.decode(new String(new char[]{}), 0)))) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > 23 && paramString.contains("platformapi") && paramString.contains("startapp")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is static, so one registration serves every later instance.
     */
    public static void setINafsdkListener(DalsaViaListener iNafsdkListener) {
        globalListener = iNafsdkListener;
    }

    public static void setICommonInterface(CommonInterface iC) {
        iCommonInterface = iC;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The channel name comes from the module chosen by ModuleFactory for this activity and is
        // sent with both order ids.
        if (hasClickPay) {
            CommonInterface channelModule = ModuleFactory.getInstance().getChannelModule(activity);
            query(naf_orderId, cp_orderId, channelModule.getChannelName());
        } else {
            Logger.i(TAG, "NOT click");
        }
    }

    /**
     * query is static and holds no activity reference, so it can finish after the activity is
     * gone. After 5000 ms on the main thread, it posts the order ids on a worker thread and parses
     * the response as an OrderStatus. It builds a JSON object whose orderId is the game-side order
     * id and passes it to onPaySuc when isStauts is true, or to onPayFail otherwise. Exceptions
     * thrown while building that JSON are caught and printed.
     */
    private static void query(final String naf_orderId, final String cp_orderId, final String channel_name) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("order_id", naf_orderId);
                        map.put("cp_order_id", cp_orderId);

                        String url = PolymerUrls.getInstance().getUrl(3, "order", "check_h5");
                        OrderStatus payStatus = (OrderStatus) PolymerApiUtil.postNafCommonApi(iCommonInterface, url,
                                map, OrderStatus.class);
                        Logger.d(TAG, payStatus.toString());

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderId", cp_orderId);
                            if (payStatus.isStauts()) {
                                jsonObject.put("", "");
                                Logger.d("qiji_game_http", "" + jsonObject.toString());
                                globalListener.onPaySuc(jsonObject.toString());

                            } else {
                                jsonObject.put("", "");
                                Logger.d("qiji_game_http", "" + jsonObject.toString());

                                globalListener.onPayFail(jsonObject.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 5 * 1000);
    }

    /**
     * Holds the activity only so that PayConfirm can finish it.
     */
    public class DaqianCutJS {
        private Activity mContext;

        public DaqianCutJS(Activity activity) {
            this.mContext = activity;
        }

        @JavascriptInterface
        public void PayConfirm() {
            // Finishing here runs onDestroy, which checks the order only if payClick was called
            // earlier.
            mContext.finish();
        }

        @JavascriptInterface
        public void payClick() {
            Logger.i("PayChangeActivity=payClick");
            // Repeated calls keep the flag true; nothing in this class resets it.
            hasClickPay = true;
        }

        @JavascriptInterface
        public void anLog(String str) {
            // Forwards page-side log text to the app log under a fixed tag.
            Logger.i("qiji_game_http", "from js:" + str);
        }

    }
}
