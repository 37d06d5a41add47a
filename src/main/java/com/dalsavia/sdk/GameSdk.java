/*
 * Adapts the PolymerChannelSdk channel hooks (init, login, logout, role data, pay, withdrawal,
 * exit, real-name) to the SdkCenterManger singleton, turning its callback codes into calls on the
 * framework listeners, where 0 means success. It also drives MonitorManage statistics, which are
 * switched on either at init or only after a qualifying payment. That choice comes from the
 * manifest flag "sdk_statistics_active" and the "open_updata" preference, which the pay callback
 * sets to "1". onCreate(Application) sets mApplication and initChannel sets mActivity, and later
 * callbacks read both. Login fills userId, which pay, withdrawal and register tracking use.
 * getPayUrl builds a signed, encrypted payment URL from the order and device data.
 */
package com.dalsavia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;

import com.dalsavia.base.communal.ReleaseSwitch;
import com.dalsavia.base.communal.bean.CheckRealNameInfo;
import com.dalsavia.base.communal.bean.ServerLoginResult;
import com.dalsavia.base.communal.monitor.MonitorManage;
import com.dalsavia.base.communal.monitor.listener.UploadMonitorChannelListener;
import com.dalsavia.base.communal.monitor.listener.UploadMonitorLogListener;
import com.dalsavia.base.communal.primary.PolymerChannelSdk;
import com.dalsavia.base.communal.primary.PolymerParams;
import com.dalsavia.base.communal.primary.listenercallbacks.IverifyListener;
import com.dalsavia.base.communal.primary.listenercallbacks.RealNameCallback;
import com.dalsavia.base.communal.primary.listenercallbacks.dialogListener;
import com.dalsavia.base.communal.primary.listenercallbacks.initListener;
import com.dalsavia.base.communal.primary.listenercallbacks.loginStateListener;
import com.dalsavia.base.communal.primary.listenercallbacks.payListener;
import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.various.GsonUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.communal.utils.various.SharePreferencesUtil;
import com.dalsavia.base.communal.utils.various.UIUtil;
import com.dalsavia.base.means.callback.ActivityCallback;
import com.dalsavia.base.means.callback.Appication;
import com.dalsavia.base.means.proxy.QjUnionPayParams;
import com.dalsavia.base.means.proxy.QjUnionWithdrawalParams;
import com.dalsavia.base.means.proxy.QjUserExtraData;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.apiAndCallback.ChargeCallback;
import com.dalsavia.sdk.apiAndCallback.CommonCallBack;
import com.dalsavia.sdk.apiAndCallback.ExitCallback;
import com.dalsavia.sdk.apiAndCallback.InitCallback;
import com.dalsavia.sdk.apiAndCallback.LoginCallback;
import com.dalsavia.sdk.apiAndCallback.SdkCallBack;
import com.dalsavia.sdk.entry.LongMaoinitInfo;
import com.dalsavia.sdk.entry.PayInfo;
import com.dalsavia.sdk.entry.UserInfo;
import com.dalsavia.sdk.ui.dialog.CouPonDialog;
import com.dalsavia.sdk.ui.floatView.FlyingBall;
import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.sdk.util.FileUtil;
import com.dalsavia.sdk.util.UserFileUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the application and the activity lifecycle callback; among those hooks only
 * onCreate(Application), onPause, onResume and onDestroy have bodies.
 */
public abstract class GameSdk extends PolymerChannelSdk implements Appication, ActivityCallback {
    /**
     * Login listener kept by loginChannel; it stays null until the first login, so the logout
     * paths check it first.
     */
    private loginStateListener listener;
    private ChangeUserRevice changeUserRevice;
    /**
     * Set true when role data of type 3 is submitted and reset to false on logout or on the
     * change-user broadcast.
     */
    private boolean hasEnterGame;
    /**
     * Set at the start of initChannel; getLandscape, payChannel, withdrawalChannel, logoutChannel,
     * getPayUrl and onDestroy read it, so initChannel must run before them.
     */
    private Activity mActivity;
    /**
     * Set in onCreate(Application); the init callback and initStatisticsSdkType pass it to
     * MonitorManage.
     */
    private Application mApplication;
    /**
     * Filled by a successful login and used as the payer uid and for register tracking; it stays
     * null until then.
     */
    private String userId;
    /**
     * Read from manifest meta-data inside the init callback; it stays false until that callback
     * runs.
     */
    private boolean put_off_activity;   //是否延迟激活媒体SDK

    /**
     * A null context gives false; otherwise the orientation is read from mActivity, so mActivity
     * must already be set, as initChannel does before calling this.
     */
    protected boolean getLandscape(Context context) {
        if (context == null) return false;
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void initChannel(final Activity context, final initListener initinter) {
        // Stored first because getLandscape below reads mActivity.
        this.mActivity = context;

        // The display size becomes the starting coordinates passed in sdkinfo; with no display
        // both coordinates are 0. Example: a 1080x2340 display gives xLocation 1080 and yLocation
        // 1170.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        if (display != null)
            display.getSize(outPoint);
        else {
            outPoint.x = 0;
            outPoint.y = 0;
        }

        // Cache directories are set up before SdkCenterManger.init receives the context.
        FileUtil.initCacheDirPath(context);
        LongMaoinitInfo sdkinfo = new LongMaoinitInfo();
        sdkinfo.setFromId(PolymerParams.getInstance().getFusionPackageId());
        sdkinfo.setGameId(PolymerParams.getInstance().getFusionPfGameId());
        sdkinfo.setGameName(PolymerParams.getInstance().getFusionGameName());
        sdkinfo.setPlanId(PolymerParams.getInstance().getTf_planId());
        sdkinfo.setLandS(getLandscape(context));
        sdkinfo.setxLocation(outPoint.x);
        sdkinfo.setyLocation(outPoint.y / 2);
        SdkCenterManger sdkCenterManger = SdkCenterManger.getInstance();
        // Debug output of SdkCenterManger follows the release log switch and is set before init.
        sdkCenterManger.setDebuggable(ReleaseSwitch.SHOW_LOG);
        // The callback sets up statistics whatever the code is, then reports 0 as initSuc and any
        // other code as initFailed.
        sdkCenterManger.init(context, sdkinfo, new InitCallback() {
            @Override
            public void callback(int code, String msg) {
                Logger.d(TAG, "code:" + code + " msg:" + msg);

                // Defaults to false when the meta-data key is missing.
                put_off_activity = ManifestUtil.getMetaBoolean(mApplication, "sdk_statistics_active", false);
                Logger.i(TAG, "onCreate put_off_activity=" + put_off_activity);
                // Only deferred mode with open_updata empty or "0" initialises collection with
                // true; tf_pfname "qiji", immediate mode, and any other stored value all pass
                // false. getTf_pfname must not be null, since equals is called on it.
                if (!PolymerParams.getInstance().getTf_pfname().equals("qiji")) {
                    if (!put_off_activity) {
                        Logger.d(TAG, "正常激活媒体sdk");
                        MonitorManage.getInstance().collectInit(mApplication, getChannelName(), getChannelVersion(), false);
                    } else {
                        // open_updata is changed from "0" to "1" by the pay callback once deferred
                        // activation has happened.
                        String open_updata = SharePreferencesUtil.getString(mApplication, "open_updata", "");
                        if (open_updata.equals("0") || TextUtils.isEmpty(open_updata)) {
                            MonitorManage.getInstance().collectInit(mApplication, getChannelName(), getChannelVersion(), true);
                        } else {
                            MonitorManage.getInstance().collectInit(mApplication, getChannelName(), getChannelVersion(), false);
                        }
                    }
                } else {
                    MonitorManage.getInstance().collectInit(mApplication, getChannelName(), getChannelVersion(), false);
                }
                // Launch is reported in every branch before the init result goes back.
                MonitorManage.getInstance().onLaunchApp(context);
                if (code == 0) {
                    initinter.initSuc(null);
                } else {
                    // The empty-string prefix makes a null msg arrive as the text "null".
                    initinter.initFailed("" + msg);
                }
            }
        });
        SdkCenterManger.getInstance().setChannelName(getChannelName());
        // The receiver is registered on the activity for two actions and unregistered in
        // onDestroy; onReceive acts only on the change-user action.
        changeUserRevice = new ChangeUserRevice();
        IntentFilter filter = new IntentFilter("cn.lm.change.user");
        filter.addAction("cn.lm.sdk.pay.action");
        context.registerReceiver(changeUserRevice, filter);
        SdkCenterManger.getInstance().setCommonSdkCallBack(new CommonCallBack() {
            @Override
            public void realNameOnFinish(String s) {
                // The real-name result goes to globalListener with code 5 and then to the
                // superclass handler, in that order.
                globalListener.onResult(5, s);
                GameSdk.super.realNameOnFinish(s);
            }
        });

    }


    @Override
    public void initStatisticsSdkType(int theLastStep) {
        Logger.v("qiji_game_sdk", "initStatisticsSdkType status :" + theLastStep + " sdk延迟激活开关：" + put_off_activity);
        if (put_off_activity && theLastStep == 1) {
            if (!PolymerParams.getInstance().getTf_pfname().equals("qiji")) {
                MonitorManage.getInstance().collectInit(mApplication, getChannelName(), getChannelVersion(), false);
            }
            MonitorManage.getInstance().onResume(mActivity);
        }
    }

    @Override
    public void uploadAccountTimes(Activity act, long timeSecond) {
        // The uid comes from getUser_id() and the game id from PolymerParams; the result goes to
        // globalListener only when one is set.
        SdkCenterManger.getInstance().uploadAccountTimes(act, getUser_id(), PolymerParams.getInstance().getFusionPfGameId(), timeSecond,new SdkCallBack() {

            @Override
            public void callback(int code, String message) {
                if (globalListener != null) {
                    globalListener.onResult(code, message);
                }
            }
        });
    }


    @Override
    public void onPause(Activity context) {
        MonitorManage.getInstance().onPause(context);

        Logger.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity context) {
        Logger.d(TAG, "onResume");
        // In immediate mode every resume is reported; in deferred mode it is reported only after
        // open_updata becomes "1". Example: deferred mode on a fresh install, open_updata ""
        // reports nothing.
        if (!put_off_activity) {    //立即激活
            Logger.d(TAG, "onResume 正常激活媒体sdk");
            MonitorManage.getInstance().onResume(context);
        } else {
            String open_updata = SharePreferencesUtil.getString(context, "open_updata", "");
            if (open_updata.equals("1")) {  //延迟激活
                MonitorManage.getInstance().onResume(context);
            }
        }
    }

    @Override
    public void onDestroy(Activity context) {
        Logger.d(TAG, "onDestroy");
        // Any exception in these steps skips the rest and is only logged; unregisterReceiver
        // throws if the receiver was never registered, for example when initChannel did not run.
        try {
            context.unregisterReceiver(changeUserRevice);
            SdkCenterManger.getInstance().DoRelease(context);

            //重置用户userid的值
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mActivity);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("sdk_uid", "");
            editor.commit();
        } catch (Exception e) {
            Logger.Ex(TAG, e);
        }
    }


    @Override
    protected void loginChannel(Activity activity, final loginStateListener loginlistener) {
        // Kept so logoutChannel and the change-user receiver can report a logout later.
        this.listener = loginlistener;
        Logger.d(TAG, "listener:" + listener + " loginChannel:");

        ApiClient.getInstance(activity).userRegLog("", 1);
        SdkCenterManger.getInstance().showloginView(activity, new LoginCallback() {

            @Override
            public void callback(int code, String userid, String timer, String sign, String message, int age, int realNameStatus, int isVisitors) {
                Logger.d(TAG, "code:" + code + " userid:" + userid + " timer:" + timer + " sign:" + sign);
                if (code == 0) {
                    Map<String, String> SigninData = new HashMap<>();
                    // userId is stored before tracking, so collectLogin and any later payment see
                    // the new id.
                    GameSdk.this.userId = userid;
                    MonitorManage.getInstance().collectLogin("wechat", GameSdk.this.userId);
                    SigninData.put("realNameStatus", String.valueOf(realNameStatus));
                    SigninData.put("age", String.valueOf(age));
                    SigninData.put("uid", userid);//用户登录id
                    SigninData.put("time", timer); //登陆时间戳
                    SigninData.put("sign", sign);//登陆签名
                    SigninData.put("channel", getChannelName());
                    SigninData.put("game_id", PolymerParams.getInstance().getFusionGameId());
                    // Every value is a string; the two ints go through String.valueOf and
                    // isVisitors through concatenation.
                    SigninData.put("isVisitors", isVisitors + "");           //是否游客

                    // The verify listener runs after server verification and receives the server
                    // result.
                    loginlistener.onLoginSuc(SigninData, new IverifyListener() {

                        @Override
                        public Map<String, String> onVerifySuccess(
                                ServerLoginResult fusionLoginResult) {

                            //处理特殊参数
                            Map<String, String> ext = fusionLoginResult.getExt();//fusion平台扩展参数
                            // ext must not be null because isEmpty is called on it; register is
                            // tracked only when its "type" is "registerAndLogin", and null is
                            // returned so no extra data is added.
                            if (!ext.isEmpty()) {
                                Logger.d(TAG, "具有特殊参数 :" + ext);
                                String type = ext.get("type");//登录类型
                                if ("registerAndLogin".equals(type)) {    //账号注册登录
                                    Logger.d(TAG, "register");
                                    MonitorManage.getInstance().collectRegister("wechat", userId);
                                }
                            }

                            return null;

                        }
                    });
                } else {
                    // Example: code -1 with message "cancel" reports "code:-1 message:cancel".
                    loginlistener.onLoginFailed("code:" + code + " message:" + message);
                }
            }
        });

    }

    @Override
    protected void logoutChannel(Activity context, boolean killProcess) {
        // The float view is hidden through mActivity, not the activity passed in; listener is null
        // when logout comes before any login.
        SdkCenterManger.getInstance().controlFlowView(mActivity, false);
        hasEnterGame = false;
        if (listener != null) {
            listener.onLogout(killProcess);
        }
    }

    @Override
    protected void submitChannelData(final Activity act, final QjUserExtraData data) {

        // Role data is submitted for every call; type 3 also counts as entering the game, which
        // shows the float view and possibly the coupon.
        SdkCenterManger.getInstance().submitRoleData(act, data);
        if (data != null && data.getDataType() == 3) {
            hasEnterGame = true;
            SdkCenterManger.getInstance().controlFlowView(act, true);
            Logger.d("getCoupon()=" + getCoupon());
            // A non-empty coupon is shown 2 seconds later; shutdown right after schedule still
            // lets that delayed task run, because a scheduled executor keeps delayed tasks by
            // default, and then the thread ends.
            if (!TextUtils.isEmpty(getCoupon())) {
                // 延时2秒展示代金券
                ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                executorService.schedule(() -> {
                    Logger.d("展示代金券");
                    // The dialog is posted to the UI thread because the timer task runs on the
                    // executor thread; getCoupon is read again at show time.
                    UIUtil.runUI(act, new Runnable() {
                        @Override
                        public void run() {
                            new CouPonDialog(act, "代金券", getCoupon(), "", null).show();
                        }
                    });
                }, 2, TimeUnit.SECONDS);
                executorService.shutdown();
            }
        }
    }

    @Override
    protected void changeLogo(String s) {
        Logger.d("changeLogo=" + s);
        try {
            // Malformed JSON throws in the constructor, so no field changes and the ball is not
            // reloaded; missing keys become "" or 0.
            JSONObject resultJson = new JSONObject(s);
            CallbackResultService.initResult.light_logo = resultJson.optString("light_logo", "");
            CallbackResultService.initResult.dark_logo = resultJson.optString("dark_logo", "");
            CallbackResultService.initResult.login_logo = resultJson.optString("login_logo", "");
            CallbackResultService.initResult.left_logo = resultJson.optString("left_logo", "");
            CallbackResultService.initResult.right_logo = resultJson.optString("right_logo", "");
            CallbackResultService.initResult.hongbao = resultJson.optInt("hongbao", 0);
            // This overwrites the line above, so hongbao ends up as the n_hb value, or 0 when n_hb
            // is absent. Example: {"hongbao":1} leaves hongbao at 0.
            CallbackResultService.initResult.hongbao = resultJson.optInt("n_hb", 0);
            FlyingBall flyingBall = FlyingBall.getInstance();
            // The floating ball reloads against mActivity with the updated logos.
            flyingBall.reload(mActivity, CallbackResultService.initResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void payChannel(final Activity activity, final QjUnionPayParams payParasm, final payListener listener) {
        PayInfo payInfo = new PayInfo();
        // The uid is the one from login and is null if no login has succeeded.
        payInfo.setUid(userId);
        payInfo.setAmount(payParasm.getTotalPrice());
        // callbackInfo holds the game order id and order_id the fusion order id; getPayUrl sends
        // them as cpOrderId and callback_info.
        payInfo.setCallbackInfo(payParasm.getOrderId());
        payInfo.setServerId(payParasm.getServerId() + "");
        payInfo.setServerName(payParasm.getServerName());
        payInfo.setRoleId(payParasm.getRoleId());
        payInfo.setRoleName(payParasm.getRoleName());
        payInfo.setTimesTamp(System.currentTimeMillis() + "");
        payInfo.setOrder_id(payParasm.getFusionOrder().getOrder_id());
        payInfo.setExtension(payParasm.getExtension());

        // Must come after setExtension, because getPayUrl calls contains on the extension, which
        // therefore must not be null.
        String payUlr = getPayUrl(payInfo);
        Logger.d(TAG, "payUrl:" + payUlr);
        payInfo.setPayUrl(payUlr);
        String oderUrl = PolymerUrls.getInstance().getUrl(3, "order", "check_h5");
        Logger.d(TAG, "检查订单url:" + oderUrl);
        payInfo.setPayOrderQuery(oderUrl);

        // The order is reported to statistics before the charge view opens.
        MonitorManage.getInstance().collectOrderId(activity, payParasm.getFusionOrder().getOrder_id(), "", "CNY", payParasm.getTotalPrice());
        SdkCenterManger.getInstance().showChargeView(mActivity, payInfo, new ChargeCallback() {

            @Override
            public void callback(int code, String msg) {
                Logger.d(TAG, "code:" + code + " msg:" + msg);
                // Without a listener nothing is reported, not even to statistics.
                if (listener == null) return;
                String equal_date = "";
                String orderId = "";
                String payType = "";
                float money = 0f;
                // Fields keep their defaults from the first missing or malformed key on. Example:
                // {"equal_date":"1","orderId":"A1","type":12,"amount":6,"money":6} gives payType
                // "alipay" and money 6.0; a type other than 0 or 12 leaves payType "".
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    equal_date = jsonObject.getString("equal_date");
                    orderId = jsonObject.getString("orderId");
                    int type = Integer.parseInt(String.valueOf(jsonObject.get("type")));
                    if (type == 0) {
                        payType = "weixinpay";
                    } else if (type == 12) {
                        payType = "alipay";
                    }
                    float amount = Float.parseFloat(String.valueOf(jsonObject.get("amount")));
                    money =  Float.parseFloat(String.valueOf(jsonObject.get("money")));
                    Logger.e(TAG, orderId + "---" + payType + "---" + amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code == 0) {
                    listener.onPaySuc("支付成功");
                    //付款返回
                    MonitorManage.getInstance().collectPay(activity, payParasm.getProductDesc(), payParasm.getProductName(), payParasm.getProductId(),
                            payParasm.getBuyNum(), orderId, payType, "CNY", money, false);
                    Logger.e(TAG, equal_date);
                    if (equal_date.equals("1")) {
                        Logger.d("TTN：版本号：" + String.valueOf(Build.VERSION.SDK_INT));
                        String open_updata = SharePreferencesUtil.getString(activity, "open_updata", "");
                        // The one-time deferred activation runs only when open_updata is exactly
                        // "0", not when it is empty; writing "1" afterwards stops it from running
                        // again and lets onResume report from then on.
                        if ((put_off_activity) && (open_updata.equals("0"))) {
                            initStatisticsSdkType(1);
                            MonitorManage.getInstance().collectRegister("wechat", userId);
                            uploadMonitorActivity(null);
                            SharePreferencesUtil.setString(activity, "open_updata", "1");
                        }
                        // A second pay report with the flag true is sent only when equal_date is
                        // "1".
                        MonitorManage.getInstance().collectPay(activity, payParasm.getProductDesc(), payParasm.getProductName(), payParasm.getProductId(),
                                payParasm.getBuyNum(), orderId, payType, "CNY", money, true);
                    }
                } else {
                    // Any non-zero code counts as a failure, with a fixed message.
                    listener.onPayFail("支付失败");
                }
            }
        });

    }

    @Override
    protected void withdrawalChannel(final Activity activity, final QjUnionWithdrawalParams payParasm, final payListener listener) {
        // Built like a payment, but the URL comes straight from the params' H5 URL, with no
        // extension, no signed URL and no statistics.
        PayInfo payInfo = new PayInfo();
        payInfo.setUid(userId);
        payInfo.setAmount(payParasm.getTotalPrice());
        payInfo.setCallbackInfo(payParasm.getOrderId());
        payInfo.setServerId(payParasm.getServerId() + "");
        payInfo.setServerName(payParasm.getServerName());
        payInfo.setRoleId(payParasm.getRoleId());
        payInfo.setRoleName(payParasm.getRoleName());
        payInfo.setTimesTamp(System.currentTimeMillis() + "");
        payInfo.setOrder_id(payParasm.getFusionOrder().getOrder_id());
        payInfo.setPayUrl(payParasm.getH5PayUrl());

        SdkCenterManger.getInstance().showWithdrawalView(mActivity, payInfo, new ChargeCallback() {

            @Override
            public void callback(int code, String msg) {
                Logger.d(TAG, "提现回调，code:" + code + " msg:" + msg);
                if (listener == null) return;
                // Code 0 reports through onPaySuc and any other code through onPayFail, with the
                // same fixed messages as payment.
                if (code == 0) {

                    listener.onPaySuc("支付成功");
                } else {
                    listener.onPayFail("支付失败");
                }

            }
        });

    }

    /**
     * Read once in onCreate(Application); null is allowed, and the keys used are tf_planid,
     * tf_pfname, package_id, user_name and password.
     */
    public abstract Map<String, String> getPakeageChannelInfo();

    /**
     * The returned URL is sent as notify_url and is part of the pay signature.
     */
    public abstract String getNotifyUrl();
    /**
     * 获取对应渠道的唯一id
     */
    @Override
    public int getChannelId() {
        // Identity values are fixed; getChannelName's value is also what the init callback and
        // initStatisticsSdkType compare tf_pfname with.
        return 1128;
    }

    @Override
    public String getChannelName() {
        return "qiji";
    }

    @Override
    public String getChannelVersion() {
        return "2.4";
    }

    /**
     * On the change-user action, it resets the in-game flag, reports a logout with true and hides
     * the float view, but only when a login listener exists.
     */
    private class ChangeUserRevice extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.lm.change.user")) {
                Logger.d(TAG, "ChangeUserRevice onReceive");
                if (listener != null) {
                    hasEnterGame = false;
                    listener.onLogout(true);
                    SdkCenterManger.getInstance().controlFlowView(mActivity, false);
                }
            }
        }

    }

    @Override
    public void onCreate(Application app) {
        // The application create is forwarded to SdkCenterManger before the package channel info
        // is read.
        SdkCenterManger.getInstance().onAppCreate(app);
        Logger.d(TAG, "application  onCreate");

        Map<String, String> channelMap = GameSdk.this.getPakeageChannelInfo();
        if (channelMap != null) {
            Logger.d(TAG, "channelMap getPlan_ID=" + channelMap.get("tf_planid") +
                    "\n getPlan_pfname=" + channelMap.get("tf_pfname") +
                    "\n getPackage_id=" + channelMap.get("package_id") +
                    "\n getUser_name=" + channelMap.get("user_name") +
                    "\n getPassword=" + "***");

            String tf_planId = channelMap.get("tf_planid");
            String tf_pfname = channelMap.get("tf_pfname");
            String package_id = channelMap.get("package_id");
            String account = channelMap.get("user_name");
            String password = channelMap.get("password");
            Logger.d(TAG, "channelMap " +
                    "tf_planId=" + tf_planId +
                    "\n tf_pfname=" + tf_pfname +
                    "\n package_id" + package_id +
                    "\n account" + account +
                    "\n password" + "***");


            // Each value replaces the PolymerParams setting only when it is non-empty, so missing
            // keys keep the current values.
            if (tf_planId != null && !TextUtils.isEmpty(tf_planId)) {
                PolymerParams.getInstance().setTf_planId(tf_planId);
            }
            if (tf_pfname != null && !TextUtils.isEmpty(tf_pfname)) {
                PolymerParams.getInstance().setTf_pfname(tf_pfname);
            }
            if (package_id != null && !TextUtils.isEmpty(package_id)) {
                PolymerParams.getInstance().setNaf_package_id(package_id);
            }

            // Both account and password must be non-empty; the cache path is set up first so
            // INFO_DIR is valid before USER.DAT is written.
            if (account != null && !TextUtils.isEmpty(account) && password != null && !TextUtils.isEmpty(password)) {
                UserInfo infoDto = new UserInfo(account, password);
                FileUtil.initCacheDirPath(app);
                String path = FileUtil.INFO_DIR + "USER.DAT";
                Logger.d("保存到=" + path);
                UserFileUtil.getInstance(path).saveUser(infoDto, app);
            }
        }

        // Assigned after the channel info is handled; the init callback later reads this field.
        mApplication = app;

        // Monitor events are routed to the inherited upload methods, one for logs and one for
        // channel data.
        MonitorManage.getInstance().addMonitorListener(new UploadMonitorLogListener() {    //事件上传
            @Override
            public void uploadData(Map<String, String> data) {
                uploadMonitorLog(data);
            }
        });
        MonitorManage.getInstance().addMonitorChannelListener(new UploadMonitorChannelListener() {
            @Override
            public void uploadData(Map<String, String> data) {
                uploadMonitorChannel(data);
            }
        });
    }

    /**
     * The remaining application and activity hooks are empty.
     */
    @Override
    public void onAttachBaseContext(Application application,
                                    Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application,
                                       Configuration newConfig) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity context) {

    }


    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onSaveInstanceState(Activity context,
                                    Bundle outState) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode,
                                 int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity context,
                                       Configuration newConfig) {

    }

    @Override
    public void onBackPressed(Activity context) {

    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(Activity context,
                                           int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 获取订单链接
     */
    public String getPayUrl(PayInfo payInfo) {
        // This instance is handed to PaymentActivity before the URL is built.
        PaymentActivity.setICommonInterface(GameSdk.this);
        // Starts from the shared header map; "device" below is a copy of its deviceId entry.
        Map<String, String> deviceInfomap = PolymerApiUtil.getHeadInfo(GameSdk.this);
        deviceInfomap.put("uid", payInfo.getUid());
        deviceInfomap.put("server_id", payInfo.getServerId() + "");
        deviceInfomap.put("server_name", payInfo.getServerName());
        deviceInfomap.put("role_id", payInfo.getRoleId());
        deviceInfomap.put("user_name", payInfo.getRoleName());//角色名字
        deviceInfomap.put("fee", payInfo.getAmount() + "");
        deviceInfomap.put("callback_info", payInfo.getOrder_id()); //特殊字段，订单号
        deviceInfomap.put("cpOrderId", payInfo.getCallbackInfo());
        deviceInfomap.put("timestamp", payInfo.getTimesTamp());
        deviceInfomap.put("sdk", "android");
        deviceInfomap.put("device", deviceInfomap.get("deviceId"));
        deviceInfomap.put("app_name", mActivity.getPackageName());
        deviceInfomap.put("notify_url", getNotifyUrl());//回调地址
        // The check is a substring test; a non-JSON extension is caught and discount_amount is
        // left out, and a missing value becomes "0".
        if (payInfo.getExtension().contains("discount_amount")) { //是否有代金券字段
            try {
                JSONObject obj = new JSONObject(payInfo.getExtension());
                Logger.d("qiji_game_sdk", "discount_amount参数:" + obj.optString("discount_amount", "0"));
                deviceInfomap.put("discount_amount", obj.optString("discount_amount", "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        deviceInfomap.put("game_id", PolymerParams.getInstance().getFusionPfGameId());

        deviceInfomap.put("app_key", PolymerParams.getInstance().getFusionAppKey());
        // The signature is the MD5 of uid, server_id, server_name, role_id, callback_info,
        // notify_url, timestamp and app_key joined with no separator; a null value joins as
        // "null", and the timestamp is the millisecond one from payInfo.
        String sign = EncoderUtil.encodeByMD5(deviceInfomap.get("uid") + deviceInfomap.get("server_id") + deviceInfomap.get("server_name")
                + deviceInfomap.get("role_id") + deviceInfomap.get("callback_info") + deviceInfomap.get("notify_url") + deviceInfomap.get("timestamp") + deviceInfomap.get("app_key"));
        deviceInfomap.put("sign", sign);
        String data = GsonUtil.GsonToString(deviceInfomap);
        Logger.d(TAG, "参数:" + data);
        String payUrl = "";

        // 密钥：时间戳MD5重复8次后，每隔5个字符取一个，共16位
        String Timestamp = "" + System.currentTimeMillis() / 1000;
        String encodeByMD5 = EncoderUtil.encodeByMD5(Timestamp);
        encodeByMD5 += encodeByMD5;
        encodeByMD5 += encodeByMD5;
        encodeByMD5 += encodeByMD5;

        String sKey = new String();
        int count = encodeByMD5.length() - 1;
        // Eight copies give enough characters for 16 picks at steps of 5. Example: a 32-character
        // digest gives 256 characters, and the picks use indexes 0 to 75.
        for (int i = 0; i <= count && sKey.length() < 16; i += 5) {
            sKey += encodeByMD5.charAt(i);
        }
        data = Encryption.encrypt(data, sKey);

        StringBuffer buffer = new StringBuffer();
        // With PARPY_URL empty the URL starts with "&p="; otherwise it reads base +
        // "/v1/pay?&p=<data>&ts=<seconds>".
        buffer.append(TextUtils.isEmpty(PolymerUrls.PARPY_URL) ? payUrl : PolymerUrls.PARPY_URL + "/v1/pay?");
        buffer.append("&p=" + data);
        buffer.append("&ts=" + Timestamp);
        payUrl = buffer.toString();

        return payUrl;

    }

    /**
     * 退出游戏对应渠道处理
     */
    @Override
    protected boolean exitChannel(final Activity act, final dialogListener listener) {
        // Returns true at once; code 0 records the exit and confirms, and any other code cancels.
        SdkCenterManger.getInstance().showExitView(act, new ExitCallback() {

            @Override
            public void onFinish(String msg, int code) {
                Logger.d(TAG, "code:" + code + " msg:" + msg);
                if (code == 0) {
                    MonitorManage.getInstance().onExit(act);
                    listener.clickConfirm();
                } else {
                    listener.clickCancel();

                }

            }
        });
        return true;
    }

    @Override
    public void checkRealNameInfo(Activity act, CheckRealNameInfo info) {
        // The check is forwarded with the info's fields, and the result goes to globalListener
        // only when one is set.
        SdkCenterManger.getInstance().checkRealNameInfo(act, info.getUserId(), info.getRealName(), info.getIdNo(), new SdkCallBack() {

            @Override
            public void callback(int code, String message) {
                if (globalListener != null) {
                    globalListener.onResult(code, message);
                }
            }
        });
    }

    @Override
    public void onGetRealNameInfo(Activity act, RealNameCallback realNameCallback) {
        // The superclass runs first; after that the callback, if any, gets the real-name state and
        // age from SdkCenterManger.
        super.onGetRealNameInfo(act, realNameCallback);
        if (realNameCallback != null) {
            realNameCallback.onGetRealNameResult(SdkCenterManger.getInstance().isRealName(), SdkCenterManger.getInstance().getUserAge());
        }
    }

}
