/*
 * Shows a coupon page in a transparent WebView inside an AlertDialog and exposes a JavaScript
 * bridge named GAMESDK that gives the page the current session's user data. The dialog is built
 * lazily on the first show() and thrown away when it is dismissed, so every later show() builds a
 * new dialog and WebView. The bridge reads shared static state from CallbackResultService and
 * answers only when WebSettingsUtils.isPageFrom accepts the loaded page against msg.
 */
package com.dalsavia.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalsavia.base.communal.primary.listenercallbacks.dialogListener;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ResUtils;
import com.dalsavia.base.communal.utils.various.WebSettingsUtils;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.util.PhoneInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CouPonDialog {
    private Activity mActivity;
    private AlertDialog mDialog;
    private dialogListener listener;
    private WebView webView;


    private String title = "你瞅啥?";
    private String msg = "瞅你咋的!";
    private String msg2 = "你再瞅试试?";

    public CouPonDialog(Activity activity, String title, String msg, String msg2, dialogListener listener) {
        this.title = title;
        this.msg = msg;
        this.msg2 = msg2;
        this.mActivity = activity;
        this.listener = listener;
    }

    /**
     * Builds the dialog on first use; a show() while it is already showing only logs, and any
     * exception raised while showing is logged instead of thrown.
     */
    public void show() {
        if(mDialog == null){
            mDialog = initCouponDialog();
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        try {
            if (!mDialog.isShowing()) {
                mDialog.show();
            } else {
                Logger.d("qiji_game_sdk", "dialog is showing...");
            }
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
    }

    public void disMiss() {
        if (mDialog != null && mDialog.isShowing()) {
            Logger.v("qiji_game_sdk", "disMiss");
            mDialog.dismiss();
        }
    }

    /**
     * Picks the Material light alert theme on API 21 and above and the Holo light theme below,
     * inflates the coupon layout, and connects the WebView to the bridge before the dialog is
     * created.
     */
    private AlertDialog initCouponDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT>=21){
            builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        }else{
            builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }

        View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("qijisdk_coupon"), null);
        webView = view.findViewById(ResUtils.getInstance().getIdResByName("qiji_sdk_coupon_webView"));
        WebSettingsUtils.webSettings(mActivity, webView, msg);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.addJavascriptInterface(new SdkJs(mActivity), "GAMESDK");

        // Clearing mDialog on dismiss is what makes the next show() rebuild the dialog instead of
        // reusing the closed one.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismiss();
                }
                mDialog = null;
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Object exposed to page JavaScript; its annotated methods are called on a WebView thread, not
     * on the UI thread.
     */
    public class SdkJs {
        private Activity mContext;

        public SdkJs(Activity context) {
            this.mContext = context;
        }


        /**
         * Returns a JSON string with the keys user_info, fuse_channel_info, ext_footer and
         * init_info. It returns an empty string when the page check fails or a JSONException
         * occurs. With no session, user_info is an empty object and the other two objects get
         * nothing from the session.
         */
        @JavascriptInterface
        public String getUserInfo() {
            String jsonStr = "";
            String logStr = "";
            if (!WebSettingsUtils.isPageFrom(webView, msg)) { // 只交给代金券页面所在的站点
                return jsonStr;
            }
            try {

                ApiClient apiClient = ApiClient.getInstance(mContext);
                JSONObject params = new JSONObject();
                JSONObject user_info = new JSONObject();
                JSONObject fuse_channel_info = new JSONObject();
                JSONObject ext_footer = new JSONObject();
                JSONObject init_info = new JSONObject();
                // Session fields are copied only when a session exists; game_version is filled
                // from PhoneInfoUtil.getPhoneSystem(), and platform_version is fixed at 2.8.
                if (CallbackResultService.mSession != null) {
                    user_info.put("user_id", CallbackResultService.mSession.sessionId);
                    user_info.put("name", CallbackResultService.mSession.userName);
                    user_info.put("phone", CallbackResultService.mSession.mobile);
                    user_info.put("email", CallbackResultService.mSession.email);
                    user_info.put("charge_limit", CallbackResultService.mSession.chargeLimit);
                    //fcm
                    user_info.put("real_name_status", CallbackResultService.mSession.realNameStatus);
                    user_info.put("real_name", CallbackResultService.mSession.realName);
                    user_info.put("login_real_name_cfg", CallbackResultService.mSession.loginRealNameCfg);
                    user_info.put("charge_limit_view_cfg", CallbackResultService.mSession.chargeLimitViewCfg);
                    user_info.put("age", CallbackResultService.mSession.age);
                    ext_footer.put("game_version", PhoneInfoUtil.getPhoneSystem());
                    ext_footer.put("platform_version", "2.8");
                    fuse_channel_info.put("game_id", CallbackResultService.mSession.gameId);
                }

                // Both objects are passed to ApiClient after the session fields are added and
                // before they are put into params.
                apiClient.getWebviewCommonsdkParms(fuse_channel_info);
                apiClient.getCommonsdkParms(ext_footer);
                // init_info stays empty unless an init result is present.
                if (CallbackResultService.initResult != null) {
                    init_info.put("n_hb", CallbackResultService.initResult.getHongbao());
                }
                params.put("user_info", user_info);
                params.put("fuse_channel_info", fuse_channel_info);
                params.put("ext_footer", ext_footer);
                params.put("init_info", init_info);
                // the password is left out of the logged copy
                JSONObject logParams = new JSONObject(params.toString());
                logParams.getJSONObject("user_info").remove("password");
                logStr = logParams.toString();
                Logger.d("GetUserInfo:" + logStr);
                jsonStr = params.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // logStr is still empty here if building the JSON failed.
            Logger.d("android to js func userInfo ===" + logStr);
            return jsonStr;
        }
    }
}
