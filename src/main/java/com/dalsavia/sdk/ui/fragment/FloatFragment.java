/*
 * Hosts the floating-ball account panel, which is a WebView with four tab buttons that each load
 * one of four URLs read from a JSON config. The config comes from shared preferences under
 * float_config_url. When that is empty it comes from FloatPresenter, which calls back into
 * showWebView. Both routes end in getData, which fills the URL fields and opens the account page.
 * Page script reaches the SDK through the SdkJs bridge. The bridge reads and writes the shared
 * CallbackResultService session and hands logout and phone-call requests to handler, so their
 * confirmation dialogs are built on the handler's thread.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.db.UserDataBase;
import com.dalsavia.sdk.entry.Session;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.BaseHintDialog;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.floatView.FlyingBall;
import com.dalsavia.sdk.util.PhoneInfoUtil;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.base.communal.utils.various.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatFragment extends BaseFragment implements FloatContract.View {
    private RadioButton mHotRBtn;
    private RadioButton mGiftRBtn;
    private RadioButton mStrategyRBtn;
    private RadioButton mAccountRBtn;
    /**
     * Assigned during onAttach, when the FloatPresenter constructor calls setPresenter on this
     * fragment.
     */
    private FloatContract.Presenter mPresenter;
    private WebView mWebview;
    /**
     * The four tab URLs, filled by getData; each stays null until a config has been parsed up to
     * its key.
     */
    private String account_hot_url;
    private String account_gift_url;
    private String account_strategy_url;
    private String account_personal_url;
    /**
     * Set to the personal account URL by getData, and passed to isPageFrom as one of the allowed
     * pages.
     */
    private String webViewUrl;

    /**
     * Message what codes for handler: the logout confirmation and the customer-service call
     * confirmation.
     */
    private static final int HANDLER_GO_LOGOUT = 2;
    private static final int HANDLER_GO_CONTACT = 3;


    public static FloatFragment newInstance() {
        return new FloatFragment();
    }

    @Override
    protected void findViewById() {
        mHotRBtn = (RadioButton) findViewById("pb_btn_hot");
        mGiftRBtn = (RadioButton) findViewById("pb_btn_libao");
        mStrategyRBtn = (RadioButton) findViewById("pb_btn_gonglue");
        mAccountRBtn = (RadioButton) findViewById("pb_btn_account");
        mWebview = (WebView) findViewById("pb_account_webview");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_account_web");
    }

    @Override
    protected void getExtraParams() {


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Constructing the presenter is what wires it in, because its constructor calls
        // setPresenter(this); start itself does nothing.
        new FloatPresenter(this).start();
    }

    @Override
    protected void processLogic() {
        // A cached config string avoids the request; otherwise the presenter fetches it and
        // getData runs later through showWebView.
        String urls = SpUtils.getStringValue(mActivity, "float_config_url");
        if (!TextUtils.isEmpty(urls)) {
            getData(urls);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getWebviewURL("");
                }
            });
        }
        Logger.d("webViewUrl===" + webViewUrl);
        WebSettingsUtils.webSettings(mActivity, mWebview, webViewUrl);
        // Exposes SdkJs to page script under the global name QXSDK; page script can call only its
        // @JavascriptInterface methods.
        mWebview.addJavascriptInterface(new SdkJs(mActivity), "QXSDK");
    }

    @Override
    protected void setListener() {
        mHotRBtn.setOnClickListener(this);
        mGiftRBtn.setOnClickListener(this);
        mAccountRBtn.setOnClickListener(this);
        mStrategyRBtn.setOnClickListener(this);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading(String loading) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending dialog messages are removed and the field is nulled. Bridge calls that arrive
        // after destruction then see null and post nothing.
        if (handler != null) {
            handler.removeMessages(HANDLER_GO_LOGOUT);
            handler.removeMessages(HANDLER_GO_CONTACT);
            handler = null;
        }
    }

    @Override
    protected void onFastClick(View view) {

    }

    @Override
    protected void onSingleClick(View view) {
        // Identity comparison works because the click listener receives the same RadioButton
        // instances that findViewById stored.
        if (mStrategyRBtn == view) {
            mWebview.loadUrl(account_strategy_url);
        } else if (mAccountRBtn == view) {
            mWebview.loadUrl(account_personal_url);
        } else if (mGiftRBtn == view) {
            mWebview.loadUrl(account_gift_url);
        } else if (mHotRBtn == view) {
            mWebview.loadUrl(account_hot_url);
        }
    }

    @Override
    public void showWebView(String config) {
        Logger.d("showWebView：" + config);
        getData(config);
    }

    /**
     * Expects an outer object whose account entry, either a nested object or a JSON-encoded
     * string, holds the keys account, strategy, gift and hot. For example
     * {"account":{"account":"A","strategy":"S","gift":"G","hot":"H"}} sets the four fields, makes
     * A the webViewUrl and loads A.
     */
    private void getData(String config) {
        try {
            JSONObject json = new JSONObject(config);
            String account = json.getString("account");
            JSONObject accounts = new JSONObject(account);
            account_personal_url = accounts.getString("account");
            account_strategy_url = accounts.getString("strategy");
            account_gift_url = accounts.getString("gift");
            account_hot_url = accounts.getString("hot");
            webViewUrl = account_personal_url;
            mWebview.loadUrl(webViewUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(FloatContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(final Message msg) {
            // For logout, the first action only closes the dialog. The second clears isLogin,
            // hides the floating ball, steps the WebView back, broadcasts the cn.lm.change.user
            // action and closes this fragment.
            if (msg.what == HANDLER_GO_LOGOUT) {
                final BaseHintDialog baseHintDialog = new BaseHintDialog(mActivity);
                baseHintDialog.setTitle("切换账号提示");
                baseHintDialog.setContent("请确认是否退出当前角色\n使用其他账号登录游戏");
                baseHintDialog.showBottomAction();
                baseHintDialog.setBottomActionClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseHintDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CallbackResultService.isLogin = false;
                        /**
                         * 退出登录，销毁悬浮球
                         */
                        FlyingBall.getInstance().disappear();
                        baseHintDialog.dismiss();
                        if (mWebview != null) {
                            mWebview.goBack();
                        }
                        Intent intent = new Intent();
                        intent.setAction("cn.lm.change.user");
                        mActivity.sendBroadcast(intent);
                        finishFragment();
                    }
                });
                baseHintDialog.show();

            } else if (msg.what == HANDLER_GO_CONTACT) {

                final Object mobile = msg.obj; // 消息处理后即被回收
                final BaseHintDialog baseHintDialog = new BaseHintDialog(mActivity);
                baseHintDialog.setTitle("确认拨打电话提示");
                baseHintDialog.setContent("请确认是否立即联系客服");
                baseHintDialog.showBottomAction();
                baseHintDialog.setBottomActionClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseHintDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseHintDialog.dismiss();
                        if (mWebview != null){
                            mWebview.goBack();
                        }
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        startActivity(intent);

                        finishFragment();
                    }
                });
                baseHintDialog.show();

            }
            // Every message is reported as handled, including what codes that match neither
            // branch.
            return true;
        }
    });

    /**
     * Bridge object registered as QXSDK. Its annotated methods run on a WebView-owned background
     * thread, which is why dialog work is posted to handler instead of done here.
     */
    public class SdkJs {
        /**
         * The argument is ignored; every method uses the outer fragment's mActivity.
         */
        public SdkJs(Activity mActivity) {
        }

        public void copy() {

        }

        @JavascriptInterface
        public String getUserInfo() {
            String userInfo;
            // When isPageFrom rejects the current page against these URLs, an empty string is
            // returned instead of JSON.
            if (!WebSettingsUtils.isPageFrom(mWebview, webViewUrl, account_strategy_url, account_gift_url, account_hot_url)) {
                return ""; // 只交给所开页面的站点
            }
            try {
                // Builds {"user_info":…, "fuse_channel_info":…, "ext_footer":…}. With no session,
                // user_info stays {} and the other two objects hold only game-independent content
                // added by the two ApiClient calls.
                ApiClient mApi = ApiClient.getInstance(mActivity);
                JSONObject userJson = new JSONObject();
                JSONObject userInfoJon = new JSONObject();
                JSONObject fuseChannelInfoJon = new JSONObject();
                JSONObject ext_commonJon = new JSONObject();
                if (CallbackResultService.mSession != null) {
                    userInfoJon.put("user_id", CallbackResultService.mSession.sessionId);
                    userInfoJon.put("name", CallbackResultService.mSession.userName);
                    userInfoJon.put("phone", CallbackResultService.mSession.mobile);
                    userInfoJon.put("email", CallbackResultService.mSession.email);
                    userInfoJon.put("charge_limit", CallbackResultService.mSession.chargeLimit);
                    userInfoJon.put("real_name_status", CallbackResultService.mSession.realNameStatus);
                    userInfoJon.put("login_real_name_cfg", CallbackResultService.mSession.loginRealNameCfg);
                    userInfoJon.put("charge_limit_view_cfg", CallbackResultService.mSession.chargeLimitViewCfg);
                    userInfoJon.put("age", CallbackResultService.mSession.age);

                    ext_commonJon.put("game_version", PhoneInfoUtil.getPhoneSystem());
                    ext_commonJon.put("platform_version", "2.8");
                    fuseChannelInfoJon.put("game_id", CallbackResultService.mSession.gameId);
                }

                mApi.getWebviewCommonsdkParms(fuseChannelInfoJon);
                mApi.getCommonsdkParms(ext_commonJon);
                userJson.put("user_info", userInfoJon);
                userJson.put("fuse_channel_info", fuseChannelInfoJon);
                userJson.put("ext_footer", ext_commonJon);
                userInfo = userJson.toString();

            } catch (JSONException e) {
                // Any JSON failure makes the result an empty string rather than partial JSON.
                e.printStackTrace();
                userInfo = "";
            }
            // the result holds the profile, so only its length is logged
            Logger.d("android to js func userInfo ===" + userInfo.length());
            return userInfo;
        }


        @JavascriptInterface
        public void showloginView() {
            // Only posts a message, and the dialog appears later on the handler's thread. Nothing
            // happens once onDestroy has nulled handler.
            if (handler != null) {
                handler.sendEmptyMessage(HANDLER_GO_LOGOUT);
            }
        }

        @JavascriptInterface
        public void UpdatePassword(String new_password) {
            // A fresh Session that carries only the password is passed to the database update. The
            // shared session, when present, gets the value in both password and newPassword.
            Session mSession = new Session();
            mSession.password = new_password;
            if (CallbackResultService.mSession != null) {
                CallbackResultService.mSession.password = new_password;
                CallbackResultService.mSession.newPassword = new_password;
            }
            UserDataBase.getInstance(mActivity).update(mSession);
        }

        @JavascriptInterface
        public void UpdateMobile(String mobile) {
            Session mSession = new Session();
            // The literal string false means the number was removed and is stored as an empty
            // string in both the database record and the shared session. mobile must not be null,
            // because equals is called on it.
            mSession.mobile = mobile.equals("false") ? "" : mobile;
            if (CallbackResultService.mSession != null) {
                if (mobile.equals("false")) {
                    CallbackResultService.mSession.mobile = "";
                } else {
                    CallbackResultService.mSession.mobile = mobile;
                }
            }
            UserDataBase.getInstance(mActivity).update(mSession);
        }

        @JavascriptInterface
        public void updaterealNameStatus(int real_name_status) {
            // Only the in-memory session changes and nothing is written to the database; the call
            // has no effect when no session exists.
            if (CallbackResultService.mSession != null) {
                CallbackResultService.mSession.realNameStatus = real_name_status;
            }
        }

        @JavascriptInterface
        public void updaterealName(String json) {
            Log.d("sdk_ys_sdk", "updaterealNameStatus:=================data====" + json);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (CallbackResultService.mSession != null) {
                    CallbackResultService.mSession.realNameStatus = jsonObject.getInt("real_name_status");
                    CallbackResultService.mSession.age = jsonObject.getInt("age");
                }
                if (CallbackResultService.commonCallBack != null) {
                    CallbackResultService.commonCallBack.realNameOnFinish(json);
                }
            } catch (Exception e) {
                Log.e("sdk_ys_sdk", "updaterealName err" + e.getMessage());
            }
        }

        @JavascriptInterface
        public void updateAttentionHavePrizeStatus(int attention_have_prize_status) {
            if (CallbackResultService.mSession != null) {
                CallbackResultService.mSession.attentionHavePrizeStatus = attention_have_prize_status;
            }
        }


        @JavascriptInterface
        public void updateNotice(boolean notice) {
            if (notice) {
                PhoneInfoUtil.setNoticeState(mActivity, true);
            } else {
                PhoneInfoUtil.setNoticeState(mActivity, false);
            }
        }

        @JavascriptInterface
        public void Services() {
            Logger.d("JavascriptInterface Services");

            // The dialog opens only when split yields more than one piece. a_b gives two pieces
            // and opens it. ab gives one and does nothing, and so does a_, because split drops the
            // trailing empty piece.
            String[] helpUrl = CallbackResultService.initResult.getHelpUrl().split("_");
            try {
                if (helpUrl.length > 1) {
                    HelpDialog mHelpDialog = new HelpDialog(mActivity);
                    mHelpDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "异常", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void QunNumber(String values) {
            Logger.d("JavascriptInterface qqGroup");
            try {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", values);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // Any exception, including a missing clipboard service, shows an error toast
                // instead of this one.
                Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "异常", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void PhoneCallTask(final String mobile) {
            // Message.obtain reuses a pooled Message, and the number travels in obj to
            // handleMessage. The message is dropped if handler has already been nulled.
            final Message msg = Message.obtain();
            msg.obj = mobile;
            msg.what = HANDLER_GO_CONTACT;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }
}
