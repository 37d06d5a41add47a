package com.dalsavia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsavia.base.communal.bean.OrderStatus;
import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.sdk.apiAndCallback.Constants;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.sdk.entry.PayInfo;
import com.dalsavia.sdk.ui.BaseActivity;
import com.dalsavia.sdk.ui.BaseHintDialog;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.weight.CircleWebView;
import com.dalsavia.sdk.util.ToastUitl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentActivity extends BaseActivity{
    private static final String TAG = "qiji_game_sdk";
    /**
     * Static so the query scheduled by query(), which runs after the activity is gone, can still
     * read the order-status endpoint; each onCreate overwrites it.
     */
    private static String basic_url_order_query;
    private Activity activity;
    private String url;
    private CircleWebView webview;
    private ImageView button_close;

    public static CommonInterface iCommonInterface;

    private String naf_orderId ;
    private String cp_orderId;
    /**
     * Holds the last URL the WebView could not open because of its scheme, so the page's
     * openOther() call can retry it through an external app; empty means no such failure yet.
     */
    private String unKnownUrl = "";

    /**
     * Bound to the main looper so query() can schedule its delayed work from any thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the page through payClick(); once true, returning to this activity finishes it and
     * onDestroy queries the order instead of reporting failure.
     */
    private boolean hasClickPay = false;//是否点了支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so these resource names must exist
        // in the host app's package.
        setContentView(getResources().getIdentifier("qijisdk_charge_cut","layout",getPackageName()));
        activity = PaymentActivity.this;
        Intent intent = getIntent();
        // Returns before any view setup, so nothing is loaded in this case.
        if(intent==null){
            ToastUitl.ToastMessage(activity,"获取参数错误！");
            return;
        }
        // The "params" key matches the one startChargeActivity writes.
        PayInfo payInfo = intent.getParcelableExtra("params");
        url = payInfo.getPayUrl();
        naf_orderId = payInfo.getOrder_id();
        cp_orderId = payInfo.getCallbackInfo();
        basic_url_order_query = payInfo.getPayOrderQuery();
        // Order matters: initView finds the webview that initSettings configures and interParce
        // then loads into.
        initView();
        initSettings();
        interParce();
        // Keeps a touch outside the window from closing it, so the screen closes only through the
        // close button, the back key or the page.
        setFinishOnTouchOutside(false);
    }


    private void interParce() {
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG,"加载失败:"+failingUrl);
                Logger.d("PaymentActivity-onReceivedError:"+url);
                // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME, raised when the page navigates to
                // an app scheme the WebView cannot open; the URL is saved for openOther and a
                // fallback page is loaded, with type=alipay appended when the failed URL starts
                // with alipay.
                if (errorCode == -10) {
                    unKnownUrl = failingUrl;
                    StringBuilder errUrl = new StringBuilder("https://mduser.gamehub.example/v1/alipay404?");
                    if(failingUrl.startsWith("alipay"))
                        errUrl.append("type=alipay");
                    Log.d(TAG,"加载404:"+errUrl.toString());
                    view.loadUrl(errUrl.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Logger.d("PaymentActivity-shouldOverrideUrlLoading:"+url);
                if(url.startsWith("weixin://")){
                    try {
                        Log.d(TAG,"准备调起微信..");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // The exception message separates a missing handler app from other start
                        // failures; both paths finish the activity, which runs onDestroy's result
                        // reporting.
                        if(e.getMessage().contains("No Activity found")){
                            toast("微信未安装或者版本太低.");
                            finish();
                            return true;
                        }
                        toast("支付异常");
                        finish();
                    }
                    return true;
                }
                // URLs matched by parseScheme go to an external app; if none can take them,
                // goDownloadAlipay offers an install page and the activity stays open.
                if(parseScheme(url)){
                    Log.d(TAG,"准备调起支付宝..");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        PaymentActivity.this. startActivity(intent);
                    } catch (Exception e) {
                        goDownloadAlipay();
                    }
                    return true;
                }

                return false;
            }
        });

        // 4.4.3/4.4.4 通过脚本跳转加载支付页
        Map<String,String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("User-Agent", "Android");
        // The Referer header is added only in the loadUrl branch; the script redirect below relies
        // on the base URL instead.
        if("4.4.3".equals(Build.VERSION.RELEASE)||"4.4.4".equals(Build.VERSION.RELEASE)){
            Logger.d("PaymentActivity-loadDataWithBaseURL");
            webview.loadDataWithBaseURL(Constants.BASIC_GAMECENTER_URL, "<script>window.location.href=\""+url+"\";</script>", "text/html", "utf-8", null);
        }
        else{
            extraHeaders.put("Referer",Constants.BASIC_GAMECENTER_URL);
            webview.loadUrl(url,extraHeaders);
        }

        // The chrome client is attached after loading starts; it only logs progress and keeps the
        // default alert handling.
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG,"进度.."+newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Shows a two-button hint: the first listener only dismisses, the second opens the download
     * page in an external browser and then dismisses. It is called on the UI thread, either
     * directly or posted from the bridge.
     */
    void goDownloadAlipay(){
        final BaseHintDialog dialog = new BaseHintDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("未检测到支付宝客户端，请安装后重试。");
        dialog.showBottomAction();
        dialog.setBottomActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strurl = "https://d.alipay.com";
                Uri uri = Uri.parse(strurl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean parseScheme(String url){
        if(url.startsWith("alipays:")||url.startsWith("alipay")){
            return true;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (url.contains("platformapi") && url.contains("startapp")) {
                return true;
            }
        }

        return false;
	 }
	 

    /**
     * In landscape the WebView is narrowed to 80% of the display width, e.g. a 2400 px wide
     * display gives 1920 px; portrait keeps the layout's width.
     */
    private void initSettings () {
        Configuration configuration = getResources().getConfiguration();
        int ori = configuration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webview.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            params.width = (int) (width * 0.8);
            webview.setLayoutParams(params);
        }

        WebSettings settings = webview.getSettings();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 混合内容兼容模式
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 启用缓存、数据库与JS
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 优先支持/使用 Viewport前端设置的页面尺寸
        settings.setUseWideViewPort(true);
        // 支持Dom存储
        settings.setDomStorageEnabled(true);

        // No-cache mode makes each load go to the network even though app cache and database
        // storage are enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持前端响应屏幕适配
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 关闭WebView自带的缩放工具
        settings.setDisplayZoomControls(false);

        // 支持访问文件
        settings.setAllowFileAccess(true);
        // 支持缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setDefaultTextEncodingName("utf-8"); // 设置编码
        settings.setAllowFileAccess(true);

        DaqianCutJS daqianCutJS = new DaqianCutJS(this);
        // The bridge is visible to page script as window.webView; its methods are called on a
        // WebView background thread, not the UI thread.
        webview.addJavascriptInterface(daqianCutJS, "webView");
    }

    private void initView() {
        webview = findViewById(getResources().getIdentifier
                ("sdk_ys_webview", "id",getPackageName()));
        button_close = findViewById(getResources()
                .getIdentifier("fusion_img_btn_close",
                        "id", getPackageName()));
        button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // RESULT_FIRST_USER is set before finishing; onDestroy still reports according to
                // hasClickPay.
                setResult(RESULT_FIRST_USER);
                finish();
            }
        });
    }

    /**
     * 设置回调
     * @param iCommonInterface
     */

    public static void setICommonInterface(CommonInterface iCommonInterface) {
        // Kept in a static field, so it outlives any single activity instance.
        PaymentActivity.iCommonInterface = iCommonInterface;
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and closes the activity only when there is none
        // left.
        doFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the page reports a pay click, coming back from the external pay app closes this
        // screen so onDestroy can start the status query.
        if (hasClickPay) {
            Log.d(TAG,"Pay-onResume");
            finish();
        }
    }

    private void doFinish(){
        if (webview!=null&& webview.canGoBack()) {
            webview.goBack();
        } else {
            Log.d(TAG,"doFinish");
            finish();
        }
    }

    /**
     * Methods here are invoked by page script on a background thread; those that touch UI post to
     * the UI thread, while payClick writes hasClickPay directly.
     */
    public class DaqianCutJS{

        private Activity mContext;

        public DaqianCutJS(Activity cxt) {
            mContext = cxt;
        }


        @JavascriptInterface
        public void PayConfirm() {
            Logger.d("PaymentActivity-PayConfirm");
            // Finishing without an earlier payClick leads onDestroy to report failure code 1.
            mContext.finish();
        }

        @JavascriptInterface
        public void payClick() {
            Logger.d("PaymentActivity-payClick");
            hasClickPay = true;
        }

        @JavascriptInterface
        public void anLog(String s) {
            Log.i(TAG, "from js:" + s);

        }

        @JavascriptInterface
        public void openOther(){
            // Does nothing unless onReceivedError has stored a failed URL.
            if(TextUtils.isEmpty(unKnownUrl)){
                return;
            }
            try {

                Intent action = new Intent(Intent.ACTION_VIEW,Uri.parse(unKnownUrl));
                startActivity(action);
            } catch (Exception e) {
                e.printStackTrace();

                // The dialog must be built on the UI thread, so the fallback is posted there.
                runOnUiThread(PaymentActivity.this::goDownloadAlipay);
            }
        }

        @JavascriptInterface
        public void Services(){
            // Needs initResult to be set first. A help dialog is shown only when the help URL
            // splits into more than one part on "_"; for example, a_b gives two parts, and a value
            // with no underscore shows nothing.
            if(CallbackResultService.initResult == null){
                return;
            }
            String services =CallbackResultService.initResult .getHelpUrl();
            String[] result=services.split("_");

            try{
                if(result.length >1){
                    HelpDialog mHelpDialog = new HelpDialog(activity);
                    activity.runOnUiThread(mHelpDialog::show);
                }
            }catch (Exception e){
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(activity,"异常",Toast.LENGTH_SHORT).show());
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // At most one result path runs per destruction: a status query if pay was clicked,
        // otherwise an immediate failure callback with code 1.
        if(hasClickPay){
            query(naf_orderId,cp_orderId);
        }else{
            if(CallbackResultService.chargeCallBack!=null){
                CallbackResultService.chargeCallBack.callback(1,"支付失败");
            }
        }
        if(webview!=null){
            webview.destroy();
        }
    }


    /**
     * Static and driven only by its arguments and static fields, so it can run after the activity
     * is destroyed. The timer fires on the main looper, then the network call runs on a
     * ThreadManager worker. A paid status gives code 0 with JSON holding orderId, ext, amount,
     * type, equal_date and money; otherwise code 1 with orderId and ext.
     */
    private static void query(final String naf_orderId,final String cp_orderId) {// 延迟5秒后查询订单状态
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> paramsCommon = new HashMap<String, String>();
                        paramsCommon.put("order_id", naf_orderId);
                        paramsCommon.put("cp_order_id", cp_orderId);

                        // The request goes to the endpoint stored from the last PayInfo and
                        // carries the channel name set through SdkCenterManger.setChannelName.
                        OrderStatus orderStatus = (OrderStatus) PolymerApiUtil.postNafCommonApi(CallbackResultService.channelName,
                                "2.8", basic_url_order_query, paramsCommon, OrderStatus.class);
                        Log.d(TAG, orderStatus.toString());

                        try {
                            JSONObject ext = new JSONObject();
                            ext.put("orderId",cp_orderId);

                            if (orderStatus.isStauts()) {
                                ext.put("ext","支付成功");
                                ext.put("amount", orderStatus.getAmount());
                                ext.put("type",orderStatus.gettype());
                                ext.put("equal_date",orderStatus.getEqual_date());
                                ext.put("money",orderStatus.getMoney());
                                if(CallbackResultService.chargeCallBack!=null){
                                    CallbackResultService.chargeCallBack.callback(0,ext.toString());
                                }
                            } else {
                                ext.put("ext","支付失败");
                                if(CallbackResultService.chargeCallBack!=null){
                                    CallbackResultService.chargeCallBack.callback(1,ext.toString());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        },5000);
    }

    /**
     * The PayInfo travels as a parcelable under "params", which onCreate reads back.
     */
    public static void startChargeActivity(Context context, PayInfo payInfo){
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("params", payInfo);
        context.startActivity(intent);
    }

}
