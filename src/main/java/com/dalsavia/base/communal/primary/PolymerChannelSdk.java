/*
 * Adapts one channel's SDK to the CommonInterface that the game calls, and routes every result
 * back through the game's DalsaViaListener. initModule fetches server configuration on a pool
 * thread and may ask for permissions. It then calls the subclass's initChannel, whose success
 * callback runs connectServer to post to the server init endpoint. Login goes through
 * loginChannel, after which loginVerify checks the channel's parameters with the server and
 * notifyLoginSuc builds the JSON returned to the game and starts a one-minute heartbeat. Pay and
 * withdrawal create a server order on a worker thread, then hand off to a main-looper Handler that
 * starts the channel payment flow or PayChangeActivity. The flags hasInit, hasLogin and hasLimit,
 * together with user_id and initResult, decide which public calls go ahead.
 */
package com.dalsavia.base.communal.primary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dalsavia.base.communal.ReleaseSwitch;
import com.dalsavia.base.communal.bean.BaseOrderId;
import com.dalsavia.base.communal.bean.BaseResultInfo;
import com.dalsavia.base.communal.bean.CheckRealNameInfo;
import com.dalsavia.base.communal.bean.IOrder;
import com.dalsavia.base.communal.bean.InitResult;
import com.dalsavia.base.communal.bean.LogStatus;
import com.dalsavia.base.communal.bean.ServerLoginResult;
import com.dalsavia.base.communal.bean.UrlResult;
import com.dalsavia.base.communal.element.AuthHandler;
import com.dalsavia.base.communal.element.NoticeActivity;
import com.dalsavia.base.communal.element.PayChangeActivity;
import com.dalsavia.base.communal.primary.listenercallbacks.BaseListener;
import com.dalsavia.base.communal.primary.listenercallbacks.IverifyListener;
import com.dalsavia.base.communal.primary.listenercallbacks.PageFinishListener;
import com.dalsavia.base.communal.primary.listenercallbacks.RealNameCallback;
import com.dalsavia.base.communal.primary.listenercallbacks.dialogListener;
import com.dalsavia.base.communal.primary.listenercallbacks.initListener;
import com.dalsavia.base.communal.primary.listenercallbacks.loginStateListener;
import com.dalsavia.base.communal.primary.listenercallbacks.payListener;
import com.dalsavia.base.communal.ui.NoticeDialog;
import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.CrashHandler;
import com.dalsavia.base.communal.utils.MessageManager;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.base.communal.utils.encode.MD5Provider;
import com.dalsavia.base.communal.utils.various.GsonUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.NetWorkUtils;
import com.dalsavia.base.communal.utils.various.PermissionHelper;
import com.dalsavia.base.communal.utils.various.PhoneInfo;
import com.dalsavia.base.communal.utils.various.SharePreferencesUtil;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.base.communal.utils.various.UIUtil;
import com.dalsavia.base.means.callback.ActivityCallback;
import com.dalsavia.base.means.callback.DalsaViaListener;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.proxy.QjUnionPayParams;
import com.dalsavia.base.means.proxy.QjUnionSdk;
import com.dalsavia.base.means.proxy.QjUnionWithdrawalParams;
import com.dalsavia.base.means.proxy.QjUserExtraData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the channel-specific steps through the abstract methods. The shared state
 * flags, the server requests and the callbacks to the game all live here, so a subclass mostly
 * reports back through the listeners it is handed.
 */
public abstract class PolymerChannelSdk implements CommonInterface, ActivityCallback {

    /**
     * The TYPE_ constants are the Message.what codes that handleMessage switches on. TYPE_CHA_PAY
     * is protected so subclasses can see it, and its value 200 is also used as the request code
     * when PayChangeActivity is started for a result.
     */
    protected static final int TYPE_CHA_PAY = 200;
    private static final int TYPE_SHOW_DOWNTIME_DIALOG = 100;
    private static final int TYPE_SHOW_INIT_DIALOG = 101;
    private static final int TYPE_SHOW_UPDATE_DIALOG = 102;
    private static final int TYPE_CHECK_PACKAGE = 103;
    private static final int TYPE_PAY_CHANNEL = 300;
    private static final int TYPE_WITHDRAWAL = 400;//提现

    /**
     * The game's listener, assigned in initModule. Many call sites dereference it without a null
     * check, so initModule must run before any channel or server callback can fire.
     */
    protected DalsaViaListener globalListener;

    /**
     * The Activity given to initModule. The async callbacks, the handler, the heartbeat checks and
     * the preference reads all use this one, even when a later public call passes a different
     * Activity.
     */
    private Activity activity;
    /**
     * The server init response, written by connectServer on a worker thread and null until the
     * first response arrives. login treats null as "init not finished". Its notice config feeds
     * the timed, real-name and login notices.
     */
    private InitResult initResult;
    /**
     * Set to this in initModule before getUrlRresult is called, because the config request passes
     * it to PolymerApiUtil. Every server call in the class goes through it.
     */
    private CommonInterface commonInterface;
    protected static String TAG = "qiji_game_sdk";
    /**
     * Set only when loginVerify succeeds, and reset to "" by the channel's login-failed and logout
     * callbacks. loginVerify compares a new server user id against user_id to ignore a repeated
     * login of the same account.
     */
    private String user_id, coupon;
    private String moduleName;
    /**
     * The last role data passed to submitData. The heartbeat uploads online time only once this is
     * non-null, and it is never cleared here, so uploads continue for the last role after logout
     * if the heartbeat is restarted.
     */
    private QjUserExtraData roleParams = null;
    /**
     * The interval between heartbeat ticks: 60 * 1000 = 60000 ms, one minute.
     */
    private static long HEARTBEATINTERVAL = 60 * 1000;
    /**
     * Each run checks for a timed notice, asks the server whether the account is banned and
     * uploads role online time. It then posts itself again one minute later, so the loop keeps
     * going until removeCallbacks takes out the pending post. It runs on MessageManager's handler,
     * not on a pool thread.
     */
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            checkPopNotice();
            checkAccountStatus();
            if (roleParams != null) uploadOnlineTimes(roleParams);
            // The repost at the end is what makes the task repeat. removeHeart works only because
            // it removes this pending post before it runs.
            MessageManager.getInstance().getHandler().postDelayed(this, HEARTBEATINTERVAL);
        }
    };
    /**
     * The future holding the config request. initModule may replace it with a second request, and
     * goChannelInit blocks on whichever future it is given.
     */
    Future<UrlResult> mUrlFuture = null;
    /**
     * Handed to initChannel. A channel that reports success here goes on to server init rather
     * than telling the game directly; a failure is sent to the game on the UI thread with a prefix
     * added.
     */
    private initListener listener = new initListener() {
        @Override
        public void initSuc(Map<String, String> param) {
            Logger.d(TAG, "渠道sdk初始化成功 :" + (param != null ? param.toString() : "null"));
            // The game's initSuc is sent only after the server init in connectServer succeeds, not
            // when the channel itself finishes.
            connectServer();
        }

        @Override
        public void initFailed(final String reason) {
            Logger.d(TAG, "回调cp 渠道sdk初始化失败:" + reason);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.initFailed("渠道初始化失败:" + reason);
                }
            });
        }
    };

    /**
     * Runs on every heartbeat tick. It does nothing until initResult exists and has a notice
     * config. It shows notice4 when the current "HH:mm" appears anywhere in notice4_pop_time. For
     * example, with a pop time of "12:00,20:30" and a clock reading 20:30, the contains test
     * matches. The JSON is then rebuilt with notice4 copied into the notice1 key, the same key the
     * init path checks before it launches NoticeActivity.
     */
    private void checkPopNotice() {
        try {
            if (initResult == null) {
                Log.d(TAG, "checkPopNotice：初始化未完成");
                return;
            }
            if (initResult.getInit_notice() == null) {
                return;
            }
            JSONObject noticeJson = new JSONObject(initResult.getInit_notice().getNotice_cfg());
            if (noticeJson.has("notice4_pop_time") && !noticeJson.getString("notice4_pop_time").isEmpty()) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                String time = simpleDateFormat.format(date);
                if (noticeJson.getString("notice4_pop_time").contains(time)) {
                    noticeJson.put("notice1", noticeJson.getString("notice4"));
                    NoticeActivity.startAnnouncementActivity(activity, noticeJson.toString(), initResult.getInit_notice().getType_id(), new PageFinishListener() {
                        @Override
                        public void pageFinish() {

                        }
                    });
                }
            }
        } catch (JSONException e) {
            // A malformed notice_cfg becomes an unchecked exception that leaves the heartbeat run
            // at this point, so the account check and the online-time upload for that tick do not
            // happen.
            throw new RuntimeException(e);
        }
    }

    /**
     * 上传心跳
     */
    public void reportHeart() {
        // Removing before posting keeps only one pending heartbeat, so calling this on every
        // successful login restarts the countdown rather than starting a second loop. The first
        // tick comes a full minute after the call.
        if (heartRunnable != null) {
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
            MessageManager.getInstance().getHandler().postDelayed(heartRunnable, HEARTBEATINTERVAL);
        }
    }

    /**
     * Called on channel logout and on logout(). It only removes a pending post, so a tick that is
     * already running still reposts itself when it finishes.
     */
    public void removeHeart() {
        if (heartRunnable != null) {
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
        }
    }


    /**
     * Bound to the main looper, so worker threads that finish an order or a login send messages
     * here. The channel payment, the package check and the activity start then all run on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TYPE_SHOW_DOWNTIME_DIALOG:
                    // Downtime dialogs fall back to a fixed message when the message object is
                    // null or empty.
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        message = "服务器停机中...";
                    }
                    NoticeDialog downTimeDialog = new NoticeDialog(activity, "公告",
                            message, "", null);
                    downTimeDialog.show(NoticeDialog.TYPE_NORMAL);
                    break;
                case TYPE_SHOW_INIT_DIALOG:
                    NoticeDialog noticeDialog;
                    // The init notice is shown only when both title and content are non-empty. A
                    // banned init result switches the dialog to the warning style.
                    InitResult.InitNotice init_notice = initResult.getInit_notice();
                    String title = init_notice.getTitle();
                    String content = init_notice.getContent();
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content))
                        break;
                    int type = initResult.isBan() ? NoticeDialog.TYPE_WARNING : NoticeDialog.TYPE_NORMAL;
                    noticeDialog = new NoticeDialog(activity, title, content,
                            "", null);
                    noticeDialog.show(type);
                    break;
                case TYPE_SHOW_UPDATE_DIALOG:
                    // The update URL is only logged. The early return and the break both end
                    // handling of this message.
                    final String urlStr = (String) msg.obj;
                    if (TextUtils.isEmpty(urlStr)) {
                        return;
                    }
                    Logger.e("lmgame_sdk" + urlStr);
                    break;
                case TYPE_CHECK_PACKAGE:
                    // Sent two seconds after a login succeeds. The controller reports restrictions
                    // through subControllerlistener, which can block logins or kill the process.
                    SubPackageController.Listener subControllerlistener = PolymerChannelSdk.this.subControllerlistener;
                    SubPackageController controller = new SubPackageController(subControllerlistener);
                    controller.check(activity, getChannelName(), getChannelVersion());
                    break;
                case TYPE_PAY_CHANNEL:
                    // pay has already attached the server order and the H5 URL to these params.
                    // MyPayListener tags each result with the game's own order id.
                    QjUnionPayParams params = (QjUnionPayParams) msg.obj;
                    payChannel(activity, params, new MyPayListener(params.getOrderId()));
                    break;
                case TYPE_WITHDRAWAL:
                    QjUnionWithdrawalParams paramsW = (QjUnionWithdrawalParams) msg.obj;
                    withdrawalChannel(activity, paramsW, new MyPayListener(paramsW.getOrderId()));
                    break;
                case TYPE_CHA_PAY:
                    // The array is built in pay in this order: [0] the URL from get_url, [1] the
                    // platform order id, [2] the game's order id.
                    String[] urlInfos = (String[]) msg.obj;
                    // 回调设置到PayChangeActivity
                    PayChangeActivity.setINafsdkListener(globalListener);
                    // These static setters run before the activity starts, so PayChangeActivity
                    // can report to the game's listener and make server calls.
                    PayChangeActivity.setICommonInterface(commonInterface);
                    try {
                        Intent intent = new Intent(activity, PayChangeActivity.class);
                        intent.putExtra("url", urlInfos[0]);
                        intent.putExtra("naf_orderId", urlInfos[1]);
                        intent.putExtra("cp_orderId", urlInfos[2]);
                        // The request code 200 equals TYPE_CHA_PAY. A failure to start the
                        // activity is only logged, and the game gets no pay callback.
                        activity.startActivityForResult(intent, 200);
                    } catch (Exception e) {
                        Logger.Ex(TAG, e);
                    }
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * 是否初始化成功
     */
    private boolean hasInit = false;
    private String updateUrlStr = "";
    private String updateType = "";
    /**
     * True only after loginVerify accepts a new user. It is cleared by logout, by channel login
     * failure or logout, by a confirmed exit and by a type-1 restriction. It blocks a second login
     * and gates pay and withdrawal.
     */
    private boolean hasLogin = false;
    /**
     * Handed to loginChannel. A channel login success is not passed to the game as it stands: it
     * is first verified on the server in loginVerify, which reports success or failure itself.
     */
    private loginStateListener iloginStateListener = new loginStateListener() {
        @Override
        public void onLoginSuc(Map<String, String> param, IverifyListener listener) {
            Logger.i(TAG, "渠道登录成功,开始验证...");
            loginVerify(param, listener);
        }

        @Override
        public void onLoginFailed(final String msg) {
            // Clearing hasLogin here lets the user try login again after a channel-side failure.
            hasLogin = false;
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onLoginFailed(msg);
                }
            });
            user_id = "";
        }

        @Override
        public void onLogout(final boolean initiative) {
            hasLogin = false;
            Logger.d(TAG, "回调 cp登出:" + initiative);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onLogout(initiative);
                }
            });
            // A channel-side logout also stops the heartbeat, so no account or online-time checks
            // run for the logged-out user.
            removeHeart();
            user_id = "";
        }
    };
    /**
     * Set by a type-1 restriction. Nothing in this class resets it, so login stays refused for the
     * rest of the process once it is set.
     */
    boolean hasLimit = false;
    /**
     * Type 1 shows the server message, or a default when it is empty, then blocks further logins
     * and reports a non-initiative logout to the game. Type 2 ends the whole app process. Any
     * other type is ignored.
     */
    SubPackageController.Listener subControllerlistener = new SubPackageController.Listener() {
        @Override
        public void onRestrict(int type, String msg) {
            if (type == 1) {
                if (TextUtils.isEmpty(msg))
                    UIUtil.toastShortOnMain(activity, "游戏异常，请咨询开发商...");
                else
                    UIUtil.toastShortOnMain(activity, msg);
                hasLimit = true;
                hasLogin = false;
                if (globalListener != null)
                    globalListener.onLogout(false);
            } else if (type == 2) {//需要杀进程
                // killProcess is followed by System.exit(0) so the process ends even if the kill
                // does not take effect at once.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    };

    /**
     * Empty default. Channels that can check real-name status override this and the method below.
     */
    @Override
    public void checkRealNameInfo(Activity activity, CheckRealNameInfo checkRealNameInfo) {
    }

    @Override
    public void onGetRealNameInfo(Activity activity, RealNameCallback realNameCallback) {
    }


    protected abstract void changeLogo(String logo);

    /**
     * Shows the real-name notice when notice3 is configured, again by copying it into notice1.
     * initResult must be non-null, because it is dereferenced before the notice check.
     */
    protected void realNameOnFinish(String msgJson) {
        if (initResult.getInit_notice() == null) {
            Logger.v(TAG, "没有配置实名公告 init_notice == null");
        } else {
            try {
                JSONObject noticeJson = new JSONObject(initResult.getInit_notice().getNotice_cfg());
                if (noticeJson.has("notice3") && !noticeJson.getString("notice3").isEmpty()) {
                    noticeJson.put("notice1", noticeJson.getString("notice3"));
                    NoticeActivity.startAnnouncementActivity(activity, noticeJson.toString(), initResult.getInit_notice().getType_id(), new PageFinishListener() {
                        @Override
                        public void pageFinish() {

                        }
                    });
                }
            } catch (JSONException e) {
                // A bad notice_cfg is rethrown unchecked to whichever thread the subclass called
                // this from.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 应用创建 主要是渠道SDK用的
     *
     * @param application 应用级别上下文
     */
    protected abstract void onCreate(Application application);


    //初始化渠道
    protected abstract void initChannel(Activity activity, initListener listener);

    //登录渠道
    protected abstract void loginChannel(Activity activity, loginStateListener listener);

    //提现
    protected abstract void withdrawalChannel(Activity activity, QjUnionWithdrawalParams params, payListener listener);

    //支付
    protected abstract void payChannel(Activity activity, QjUnionPayParams params, payListener listener);

    /**
     * 登出渠道
     */
    protected abstract void logoutChannel(Activity activity, boolean isAccountLogout);

    //退出渠道

    /**
     * @param activity activity
     * @param listener 退出方式
     * @return true:弹框;false:当前渠道没有的话交给本地的弹框
     */
    protected abstract boolean exitChannel(Activity activity, dialogListener listener);


    /**
     * 获取基础地址
     */
    protected final String getBaseUrl() {
        // Uses base index 3, the same index that every server endpoint here passes to getUrl, so
        // subclasses building their own URLs hit the same host.
        return PolymerUrls.getInstance().getBaseUrl(3);
    }

    /**
     * 上传数据
     */
    protected abstract void submitChannelData(Activity activity, QjUserExtraData data);

    /**
     * 获取登录验证参数,结果通过listener回调
     */
    protected void getLoginParams(final HashMap<String, String> datamap, final BaseListener listener) {
        // The request runs on a pool thread, and the listener is called there too, not on the UI
        // thread.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //prepare param
                String befDataStr = GsonUtil.GsonToString(datamap);
                final HashMap<String, String> paramMap = new HashMap<>();
                // The whole map is sent as one JSON string under the key "data", the same shape
                // that loginVerify uses.
                paramMap.put("data", befDataStr);

                //send msg
                String url = PolymerUrls.getInstance().getUrl(3, "user", "channel_loginParams");
                BaseResultInfo infoProxy = PolymerApiUtil.postNafCommonApi(commonInterface, url, paramMap, BaseResultInfo.class);

                if (listener != null) {
                    if (infoProxy != null && infoProxy.getData() != null && !TextUtils.isEmpty(infoProxy.getData().getD())) {
                        // The listener receives the response's data.d string. A null response,
                        // missing data or an empty d all give "", so callers must treat "" as
                        // failure.
                        listener.onResult(infoProxy.getData().getD());
                    } else {
                        listener.onResult("");
                    }
                }
            }
        });
    }

    public String getCoupon() {
        return coupon;
    }

    /**
     * Hook called with the raw config JSON just before PolymerUrls is initialised with it, so an
     * override sees the config first.
     */
    protected void onSetUrl(String url) {
    }

    /**
     * Wraps the game's order id so every pay or withdrawal result tells the game which order it
     * belongs to. Both results are delivered on the UI thread.
     */
    private class MyPayListener implements payListener {
        private String orderId;

        public MyPayListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onPaySuc(final String msg) {
            Logger.w(TAG, "回调cp 支付成功:" + msg);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onPaySuc(getRmsg(msg));
                }
            });
        }

        @Override
        public void onPayFail(final String msg) {
            Logger.w(TAG, "回调cp 支付失败:" + msg);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onPayFail(getRmsg(msg));
                }
            });

        }

        protected String getRmsg(String msg) {
            // Builds the callback payload. For an orderId of "cp123" and a channel message "ok",
            // the game receives {"orderId":"cp123","ext":"ok"}.
            JSONObject jo = new JSONObject();
            try {
                jo.put("orderId", orderId);
                jo.put("ext", msg);
            } catch (Exception e) {
                Logger.Ex(TAG, e);
            }
            return jo.toString();
        }

    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public void initModule(final Activity activity, DalsaViaListener listener) {
        Logger.d(TAG, "开始初始化sdk");
        // The fields must be set before getUrlRresult starts, because the config request reads
        // commonInterface and later steps use activity and globalListener.
        this.globalListener = listener;
        this.commonInterface = this;
        this.activity = activity;

        mUrlFuture = getUrlRresult();

        // 等待配置结果在工作线程, 不阻塞 UI 线程; 权限步骤回到 UI 线程
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks this worker thread until the config request finishes. An
                    // exception thrown inside the Callable arrives here as ExecutionException and
                    // ends in the catch below as an init failure.
                    Logger.d("qiji_game_sdk", "UrlResult getUrlFuture==" + mUrlFuture.get().buildJson());
                    // An empty "{}" config triggers exactly one more request. The check below then
                    // waits on the new future, and a second "{}" fails init.
                    if (mUrlFuture.get().buildJson().equals("{}")) {
                        mUrlFuture = getUrlRresult();
                    }

                    if (mUrlFuture != null && !mUrlFuture.get().buildJson().equals("{}")) {
                        String isSkip = PolymerParams.getInstance().getSkip_permission();
                        // A skip_permission value of "1" goes straight to channel init and
                        // bypasses the permission step entirely.
                        if (!TextUtils.isEmpty(isSkip) && isSkip.equals("1")) {
                            goChannelInit(mUrlFuture);
                        } else {
                            UIUtil.runUI(activity, new Runnable() {
                                @Override
                                public void run() {
                                    // Permission helpers are set up on the UI thread because they
                                    // need the Activity.
                                    AuthHandler.getInstance().init(activity);
                                    PermissionHelper.getInstance().init(activity);

                                    String hasPermission = SharePreferencesUtil.getString(activity, "hasPermission", "0");
                                    Logger.d("qiji_game_sdk", "hasPermission==" + hasPermission);
                                    // The preference is written to "1" only once the permission
                                    // callback has fired, so later launches skip asking again.
                                    if (hasPermission.equals("1")) {
                                        goChannelInit(mUrlFuture);
                                    } else {
                                        getPermission(mUrlFuture);
                                    }
                                }
                            });
                        }
                    } else {
                        channelInitFail("读取配置失败");
                    }

                } catch (Exception e) {
                    // Any exception in the config wait, including a failed retry, is shown as a
                    // toast and reported to the game as an init failure.
                    Logger.e(TAG, " init error... " + e.getMessage());
                    UIUtil.toastShortOnMain(activity, "初始化异常." + e.getMessage());
                    e.printStackTrace();
                    channelInitFail("读取配置失败");
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.d(TAG, "onDestroy=======");
        try {
            // Stops the heartbeat when the host activity is destroyed. Any exception is caught so
            // teardown continues.
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outBundle) {

    }

    /**
     * 获取必须的配置URL
     *
     * @return 没从服务器获取到就是为null提供默认处理
     */
    private Future<UrlResult> getUrlRresult() {
        // The request runs on the shared thread pool. It adds is_test=1 when ReleaseSwitch.ON_LINE
        // is false, and picks the host from one of two Base64-encoded arrays by the same switch.
        return ThreadManager.getInstance().getThreadPool().submit(new Callable<UrlResult>() {

            @Override
            public UrlResult call() throws Exception {
                Map<String, String> param = new HashMap<String, String>(2);
                if (!ReleaseSwitch.ON_LINE) {
                    param.put("is_test", "1");
                }
                String url;
                char[] onlnieUrl;
                char[] testUrl;
                onlnieUrl = new char[]{'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'y', 'a', 'C', '1', 'h', 'c', 'G', 'k', 'u', 'c', 'W', 'l', 'q', 'a', 'X', 'F', 'q', 'L', 'm', 'N', 'v', 'b', 'S', '8', '=', '\n'};
                testUrl = new char[]{'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'k', 'Z', 'X', 'Y', 't', 'c', 'm', 'g', 't', 'Y', 'X', 'B', 'p', 'L', 'n', 'F', 'p', 'a', 'm', 'l', 'x', 'a', 'i', '5', 'j', 'b', '2', '0', '='};
                char[] base = ReleaseSwitch.ON_LINE ? onlnieUrl : testUrl;
                // Base64.decode with flag 0 uses the default alphabet. The decoded text serves as
                // the base passed to getUrl for the settings endpoint.
                String tmp = new String(Base64.decode(new String(base), 0));
                Logger.i("qiji_game_sdk", "ReleaseSwitch.ON_LINE:" + ReleaseSwitch.ON_LINE + ",tmp:" + tmp);
                url = PolymerUrls.getInstance().getUrl(tmp, "api_url", "get_setting");
                Logger.i("qiji_game_sdk", "PolymerUrls.getInstance().getUrl=" + PolymerUrls.getInstance().getUrl(tmp, "api_url", "get_setting"));
                UrlResult result = PolymerApiUtil.postNafCommonApi(commonInterface, url, param, UrlResult.class);

                // A null response makes buildJson throw here, which get() in initModule reports as
                // ExecutionException.
                String json = result.buildJson();
                Logger.i("qiji_game_sdk", "json:" + json);
                onSetUrl(json);
                // Every later getUrl call depends on this init, so server URLs are only valid once
                // this future has completed. The crash-log report below runs only after the URLs
                // are set up.
                PolymerUrls.getInstance().init(json);
                CrashHandler.getInstance().tryReportLog(getChannelName(), getChannelVersion());
                return result;
            }

        });
    }

    /**
     * The callback marks permission as granted in preferences and only then continues to channel
     * init. If the callback never fires, init never continues.
     */
    private void getPermission(final Future<UrlResult> getUrlFuture) {

        AuthHandler.getInstance().checkPermission(new AuthHandler.PermissionCallback() {

            @Override
            public void invoke() {
                SharePreferencesUtil.setString(activity, "hasPermission", "1");
                goChannelInit(getUrlFuture);

            }
        });
    }

    /**
     * Runs once connectServer sees is_register == 1. The new_add preference defaults to "1", so
     * the first call sends newadd=1. It is set to "0" afterwards whatever the result, so later
     * calls send "0".
     */
    protected void checkStatisticsSDK() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String iFirstInstall = SharePreferencesUtil.getString(activity, "new_add", "1");
                Logger.v(TAG, iFirstInstall + "-->   iFirstInstall");
                Map<String, String> param = new HashMap<String, String>();
                param.put("newadd", iFirstInstall);
                String url = PolymerUrls.getInstance().getUrl(3, "check", "active");
                LogStatus result = PolymerApiUtil.postNafCommonApi(commonInterface, url, param, LogStatus.class);
                if (result != null) {
                    try {
                        if (result.getData() != null) {
                            if (result.getData().getD() != null) {
                                JSONObject jsonObject = new JSONObject(result.getData().getD());
                                if (jsonObject.has("equal_date")) {
                                    // A numeric equal_date is stored in preferences as a string
                                    // and passed to the initStatisticsSdkType hook. A missing key
                                    // skips both steps.
                                    int openUpData = jsonObject.getInt("equal_date");
                                    Logger.v("qiji_game_sdk", "openUpData:" + openUpData);
                                    SharePreferencesUtil.setString(activity, "open_updata", openUpData + "");
                                    initStatisticsSdkType(openUpData);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SharePreferencesUtil.setString(activity, "new_add", "0");
            }
        });
    }

    /**
     * Empty hook for subclasses that start a statistics SDK based on the server's equal_date
     * value.
     */
    public void initStatisticsSdkType(int openUpData) {
    }

    private void goChannelInit(final Future<UrlResult> getUrlFuture) {
        // Waits on the future off the UI thread, then calls initChannel on the UI thread. A null
        // result or an exception from the wait falls through to the same config failure message.
        ThreadManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    UrlResult urlResult = getUrlFuture.get();
                    if (urlResult != null) {
                        UIUtil.runUI(activity, new Runnable() {

                            @Override
                            public void run() {
                                initChannel(activity, listener);
                            }

                        });
                        return;
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                channelInitFail("读取配置失败");
            }
        });
    }

    @Override
    public void uploadAccountTimes(Activity activity, final long time) {
    }

    /**
     * For subclasses that report init without the listener. It does the same as the listener's
     * initSuc and ignores the map.
     */
    protected final void channelInitSuccess(Map<String, String> rmsg) {
        connectServer();
    }

    /**
     * Always delivers on the main thread: directly when already on it, otherwise through runUI. An
     * empty message becomes a default text, and a null globalListener is skipped.
     */
    protected final void channelInitFail(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "无信息";
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (globalListener != null) {
                globalListener.initFailed(msg);
            }
        } else {
            final String ret = msg;
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    if (globalListener != null) {
                        globalListener.initFailed(ret);
                    }
                }
            });
        }


    }

    /**
     * These final hooks do nothing beyond logging, so subclasses must report results through the
     * listeners they were given.
     */
    protected final void channelLoginSuccess(Map<String, String> rmsg) {
        Logger.i(TAG, "渠道登录成功,开始验证...");

    }


    protected final void channelLoginFail() {

    }

    protected final void channelPaySuccess() {

    }

    protected final void channelPayFail() {

    }


    /**
     * 连接服务器
     */
    protected void connectServer() {
        // Runs on a pool thread. With no network it toasts and fails init without contacting the
        // server.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    UIUtil.toastShortOnMain(activity, "检测到无网络...");
                    channelInitFail("无网络");
                    return;
                }
                int count = 0;
                // Tries init up to three times. A null response, missing data or missing d fails
                // at once without a retry; only a non-success code is retried. Codes fail, fail,
                // success break out on the third attempt. Three failures leave count at 3 and fall
                // to the failure branch below.
                while (count < 3) {
                    String url = PolymerUrls.getInstance().getUrl(3, "init", "");
                    Logger.d("初始化url:" + url);
                    Map<String, String> initSpecialParams = getChannelInitSpecialParam();
                    // Each attempt overwrites the shared initResult, so login can see a partial or
                    // failed result while this loop is still running.
                    initResult = PolymerApiUtil.postNafCommonApi(commonInterface, url, initSpecialParams, InitResult.class);
                    if (initResult == null) {
                        channelInitFail("服务端返回异常");
                        return;
                    }
                    if (initResult.getData() == null) {
                        channelInitFail("解析数据异常");
                        return;
                    }
                    if (initResult.getData().getD() == null) {
                        channelInitFail("解析数据D异常");
                        return;
                    }

                    try {
                        // These values are stored from every attempt's payload, even one whose
                        // code is not success.
                        JSONObject jsonObject = new JSONObject(initResult.getData().getD());
                        if (jsonObject.has("tf_planid")) {
                            PolymerParams.getInstance().setTf_planId(jsonObject.getString("tf_planid"));
                        }
                        if (jsonObject.has("tf_pfname")) {
                            PolymerParams.getInstance().setTf_pfname(jsonObject.getString("tf_pfname"));
                        }
                        String mpkgid = "";
                        if (jsonObject.has("package_id")) {
                            mpkgid = jsonObject.getString("package_id");
                            PolymerParams.getInstance().setNaf_package_id(mpkgid);
                        }
                        if (jsonObject.has("pay_url")) {
                            // The pay URL is kept in a static field of PolymerUrls, so it is
                            // shared across every instance.
                            PolymerUrls.PARPY_URL = jsonObject.getString("pay_url");
                        }
                        if (jsonObject.has("is_register")) {
                            int reportFirstInstall = jsonObject.getInt("is_register");
                            Logger.v(TAG, reportFirstInstall + "-->   0:不是初始化；1:是首次初始化");
                            // A first-install flag from the server starts the one-time activation
                            // report on another pool thread.
                            if (1 == reportFirstInstall) {//是首次安装
                                checkStatisticsSDK();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (initResult.getCode() == PolymerApiUtil.SUCESS_CODE) {
                        break;
                    } else {
                        // The pre-increment inside this log call is the only place count grows, so
                        // removing or reordering it would make the loop run forever.
                        Logger.e(TAG, "第:" + ++count + " 次初始化失败");
                    }
                }

                if (initResult.getCode() != PolymerApiUtil.SUCESS_CODE) {
                    Logger.v(TAG, "initResult.getCode() :" + initResult.getCode());
                    UIUtil.toastShortOnMain(activity, "平台初始化失败,请检查网络重启再试");
                    Logger.i(TAG, "回调cp 初始化接口请求失败");
                    channelInitFail("初始化接口请求失败");
                    return;
                } else {
                    Logger.d(TAG, "initResult:" + String.valueOf(initResult));
                }

                // hasInit becomes true before any notice is shown. The game's initSuc waits until
                // the notice page closes when notice1 is configured; otherwise it is sent at once.
                hasInit = true;
                if (initResult.getInit_notice() == null) {
                    Logger.v(TAG, "没有配置启动公告 init_notice == null");
                    notifyInitSuc();
                } else {
                    try {
                        JSONObject noticeJson = new JSONObject(initResult.getInit_notice().getNotice_cfg());
                        if (noticeJson.has("notice1") && !noticeJson.getString("notice1").isEmpty()) {
                            NoticeActivity.startAnnouncementActivity(activity, noticeJson.toString(), initResult.getInit_notice().getType_id(), new PageFinishListener() {
                                @Override
                                public void pageFinish() {
                                    notifyInitSuc();
                                }
                            });
                        } else {
                            notifyInitSuc();
                        }
                    } catch (JSONException e) {
                        // A malformed notice config is thrown unchecked on this pool thread, and
                        // the game gets neither initSuc nor initFailed.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    private void notifyInitFail(final String msg) {
        // Posts to the UI thread and replaces an empty message with a default before calling the
        // game's listener.
        UIUtil.runUI(activity, new Runnable() {
            @Override
            public void run() {
                if (globalListener != null) {
                    if (TextUtils.isEmpty(msg)) {
                        globalListener.initFailed("初始化失败");
                    } else {
                        globalListener.initFailed(msg);
                    }
                }
            }
        });
    }

    private void notifyInitSuc() {
        Logger.i(TAG, "回调cp  sdk初始化成功");
        UIUtil.runUI(activity, new Runnable() {
            @Override
            public void run() {
                // No null check here: reaching this point requires initModule to have set
                // globalListener.
                globalListener.initSuc("初始化成功!!");
            }
        });
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "调起登录接口");
        // Checks run in this order: init still pending, ban, init not successful, already logged
        // in, login restricted. Only when all of them pass does the channel login start.
        if (initResult == null) {
            UIUtil.toastShortOnMain(activity, "游戏初始化未完成,请等待...");
            return;
        }

        // For a banned init result, login instead re-runs the whole server init. That may send the
        // game another initSuc or initFailed rather than a login result.
        if (initResult.isBan()) {
            Logger.i(TAG, "拦截登录请求,重新请求服务器查看是否拦截");
            connectServer();
            return;
        }

        if (!hasInit) {
            Logger.e(TAG, "未初始化成功...");
            UIUtil.toastShortOnMain(activity, "未初始化成功,请检查网络重启!");
            return;
        }

        if (hasLogin) {
            UIUtil.toastShortOnMain(activity, "已处于登录状态,请先登出...");
            return;
        }
        if (hasLimit) {
            UIUtil.toastShortOnMain(activity, "无法执行登录操作");
            return;
        }

        loginChannel(activity, iloginStateListener);
    }

    /**
     * 验证
     *
     * @param kuaiyouInfoV53 渠道登录参数
     */
    private void loginVerify(final Map<String, String> kuaiyouInfoV53, final IverifyListener listener) {
        // Does nothing, and calls no listener, when the channel parameters are null or empty.
        Logger.d(TAG, "开始验证loginVerify" + String.valueOf(kuaiyouInfoV53));

        if (kuaiyouInfoV53 != null && !kuaiyouInfoV53.isEmpty()) {
            // The channel's map is sent as one JSON string under "data" to the user/login endpoint
            // on a pool thread.
            String befDataStr = GsonUtil.GsonToString(kuaiyouInfoV53);
            final HashMap<String, String> datamap = new HashMap<>();
            datamap.put("data", befDataStr);
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url = PolymerUrls.getInstance().getUrl(3, "user", "login");
                    ServerLoginResult serverLogin = PolymerApiUtil.postNafCommonApi(commonInterface, url, datamap, ServerLoginResult.class);

                    Logger.d(TAG, "验证结果url:" + url);
                    Logger.d(TAG, "验证结果:" + String.valueOf(serverLogin));

                    // A null response or any code other than success shows the server message, or
                    // a default, as a toast and reports login failure to the game.
                    if (serverLogin == null || serverLogin.getCode() != PolymerApiUtil.SUCESS_CODE) {
                        if (serverLogin != null && serverLogin.getMsg() != null) {
                            UIUtil.toastShortOnMain(activity, serverLogin.getMsg());
                        } else {
                            UIUtil.toastShortOnMain(activity, "验证失败");
                        }

                        Logger.i(TAG, "回调 cp 验证失败 code is not 0");
                        UIUtil.runUI(activity, new Runnable() {
                            @Override
                            public void run() {
                                globalListener.onLoginFailed("验证失败 code is not 0!");
                            }
                        });
                        return;
                    }

                    if (TextUtils.isEmpty(serverLogin.getUser_id())) {
                        Logger.i(TAG, "回调 cp 验证失败 uid is null");
                        UIUtil.runUI(activity, new Runnable() {
                            @Override
                            public void run() {
                                globalListener.onLoginFailed("验证失败  uid is null!");
                            }
                        });
                        return;
                    }

                    final String userid = serverLogin.getUser_id();
                    // If the server returns the user already logged in, the method returns with no
                    // callback to the game or the listener.
                    if (userid.equals(user_id)) {
                        Logger.d(TAG, "cur_userid is equals userid");
                        return;
                    }

                    // The age, realNameStatus and isVisitors values come from the channel's map,
                    // with "0" when a key is absent. They are copied onto the server result so
                    // notifyLoginSuc can read them.
                    String age = "0";
                    if (kuaiyouInfoV53.containsKey("age")) {
                        age = kuaiyouInfoV53.get("age");
                    }
                    String realNameStatus = "0";
                    if (kuaiyouInfoV53.containsKey("realNameStatus")) {
                        realNameStatus = kuaiyouInfoV53.get("realNameStatus");
                    }
                    String isVisitor = "0";
                    if (kuaiyouInfoV53.containsKey("isVisitors")) {
                        isVisitor = kuaiyouInfoV53.get("isVisitors");
                    }
                    serverLogin.setAge(age);
                    serverLogin.setAdultStatus(realNameStatus);
                    serverLogin.setIsVisitors(isVisitor);
                    // Login state is set before any notice is shown, so the user counts as logged
                    // in while the notice page is open.
                    user_id = userid;
                    hasLogin = true;
                    coupon = serverLogin.getCoupon();
                    // The login notice appears only when a notice config exists and is_pop is not
                    // "0". It uses notice2 copied into notice1, and success is reported when the
                    // page closes.
                    if (null != initResult.getInit_notice() && !serverLogin.getIs_pop().equals("0")) {
                        try {
                            JSONObject noticeJson = new JSONObject(initResult.getInit_notice().getNotice_cfg());
                            if (noticeJson.has("notice2") && !noticeJson.getString("notice2").isEmpty()) {
                                noticeJson.put("notice1", noticeJson.getString("notice2"));
                                NoticeActivity.startAnnouncementActivity(activity, noticeJson.toString(), initResult.getInit_notice().getType_id(), new PageFinishListener() {
                                    @Override
                                    public void pageFinish() {
                                        notifyLoginSuc(serverLogin, listener);
                                    }
                                });
                            } else {
                                notifyLoginSuc(serverLogin, listener);
                            }
                        } catch (JSONException e) {
                            // A malformed notice config is thrown unchecked, and the game receives
                            // no login result.
                            throw new RuntimeException(e);
                        }
                    } else {
                        Logger.v(TAG, "没有配置登录公告 init_notice == null");
                        notifyLoginSuc(serverLogin, listener);
                    }
                }
            });
        } else {
            Logger.e(TAG, "参数为空,停止验证");
        }
    }

    private void notifyLoginSuc(ServerLoginResult serverLogin, IverifyListener listener) {
        // Builds the JSON the game gets as its login result. user_id must already be set, because
        // it is read from the field.
        final Map<String, String> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("new_sign", serverLogin.getNew_sign());
        map.put("channelId", "" + getChannelId());

        // The server's f_channel overrides the channel name. When it differs from this channel,
        // the version is reported as "1.0". For example, f_channel "other" against a local channel
        // "x" gives channelName "other" and channelVersion "1.0".
        String channelName = serverLogin.getF_channel();
        if (TextUtils.isEmpty(channelName)) {
            channelName = getChannelName();
        }
        String version = getChannelVersion();
        if (!channelName.equals(getChannelName())) {
            version = "1.0";
        }
        map.put("channelName", channelName);
        map.put("channelVersion", version);
        map.put("packageId", PolymerParams.getInstance().getFusionPackageId());

        map.put("timestamp", serverLogin.getTimestamp());
        map.put("guid", serverLogin.getGuid());
        map.put("cp_ext", serverLogin.getCp_ext());
        map.put("age", serverLogin.getAge());
        map.put("realNameStatus", serverLogin.getAdultStatus());
        map.put("isVisitors", serverLogin.getIsVisitors());
        Map<String, String> extMap = null;
        if (listener != null) {
            // The listener can add fields. Because putAll runs after the base keys, any key it
            // returns replaces the value of the same name.
            extMap = listener.onVerifySuccess(serverLogin);
        }

        if (listener != null && extMap != null) {
            map.putAll(extMap);
        }
        String resulstJson = GsonUtil.GsonToString(map);
        Logger.w(TAG, "回调cp 登录验证成功:" + resulstJson);
        // The heartbeat starts here, the game is told on the UI thread, and the package check
        // follows two seconds later on the main handler.
        reportHeart();
        UIUtil.runUI(activity, new Runnable() {
            @Override
            public void run() {
                globalListener.onLoginSuc(resulstJson);
            }
        });
        handler.sendEmptyMessageDelayed(TYPE_CHECK_PACKAGE, 2000);
    }


    @Override
    public void logout(Activity activity, boolean isAccountLogout) {
        // Only a logged-in user can log out. hasLogin is cleared before the channel logout so a
        // repeated call returns early.
        if (!hasLogin) {
            Logger.e(TAG, "还未登录!");
            return;
        }
        hasLogin = false;
        Logger.i(TAG, "开始渠道sdk登出...");
        // The channel logout and the heartbeat stop always run together. checkAccountStatus also
        // comes through here when the server returns code 1001.
        logoutChannel(activity, isAccountLogout);
        removeHeart();
    }

    @Override
    public void submitData(Activity activity, final QjUserExtraData params) {
        // Ignored until server init has succeeded.
        if (!hasInit) {
            Logger.e(TAG, "has not init ");
            return;
        }
        final int dataType = params.getDataType();
        // Data types 2, 3 and 4 are also sent to the platform on a pool thread, and type 2 is sent
        // a second time as type 4.
        if (dataType == 2 || dataType == 3 || dataType == 4) {
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    DataDispatcher.sendRoleData(commonInterface, params, user_id, dataType);
                    if (dataType == 2) {
                        DataDispatcher.sendRoleData(commonInterface, params, user_id, 4);
                    }
                }
            });
        }
        Logger.i(TAG, "start submitChannelData!" + dataType);
        // The first submitData triggers an online-time upload at once. Later calls only replace
        // roleParams, which the heartbeat uploads each minute.
        if (roleParams == null) {
            uploadOnlineTimes(params);
        }
        roleParams = params;
        submitChannelData(activity, params);
    }

    @Override
    public void exit(final Activity activity) {
        dialogListener exitlistener = new dialogListener() {
            @Override
            public void clickConfirm() {
                // A confirmed exit marks the user as logged out and then calls the game's onExit
                // on the UI thread.
                hasLogin = false;
                Logger.d(TAG, "回调cp 点击了确认退出");
                UIUtil.runUI(activity, new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onExit();
                    }
                });
            }

            @Override
            public void clickCancel() {
                Logger.d(TAG, "点击了取消退出");
            }

            @Override
            public void onDismiss() {
                Logger.d(TAG, "退出对话框消失");
            }
        };

        // The channel's own exit dialog is used only after init and when exitChannel returns true.
        // Otherwise the local exit dialog is shown with the same listener.
        if (!hasInit || !exitChannel(activity, exitlistener)) {
            Logger.d(TAG, "exitNormal");
            NoticeDialog noticeDialog = new NoticeDialog(activity,
                    "确认退出", "继续游戏", "退出游戏", exitlistener);
            noticeDialog.show(NoticeDialog.TYPE_EXIT);
        }
    }

    @Override
    public final void pay(final Activity activity, final QjUnionPayParams params) {

        // Pay needs both a successful init and a verified login. Either missing shows a toast and
        // returns with no callback to the game.
        if (!hasInit) {
            UIUtil.toastShortOnMain(activity, "未初始化成功，停止支付!");
            Logger.d(TAG, "未初始化成功,停止支付!");
            return;
        }

        if (!hasLogin) {
            UIUtil.toastShortOnMain(activity, "未登录成功，停止支付!");
            Logger.d(TAG, "未登录成功,停止支付!");
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<>();
                // The subclass's special parameters go into "ext" as one JSON string. The rest of
                // the map copies the game's order fields.
                String json = GsonUtil.GsonToString(getChannelOrderSpecialParam(params));
                paramMap.put("ext", json);
                paramMap.put("user_id", PolymerChannelSdk.this.user_id);
                paramMap.put("server_id", params.getServerId());
                paramMap.put("server_name", params.getServerName());
                paramMap.put("role_id", params.getRoleId());
                paramMap.put("role_name", params.getRoleName());
                paramMap.put("role_level", params.getRoleLevel() + "");
                paramMap.put("amount", params.getTotalPrice() + "");
                paramMap.put("notify_url", params.getCallBackUrl());
                paramMap.put("callback_info", params.getExtension());
                paramMap.put("cp_product_id", params.getProductId());
                paramMap.put("cp_order_id", params.getOrderId());

                String url = PolymerUrls.getInstance().getUrl(3, "pay", "make_order");
                IOrder order = PolymerApiUtil.postNafCommonApi(commonInterface, url, paramMap, getOrderClass());
                // Any code other than 0 toasts the code and stops. The game gets no pay failure
                // callback in this case.
                if (order.getCode() != 0) {
                    Logger.e(TAG, "订单获取失败 code:" + order.getCode());
                    UIUtil.toastShortOnMain(activity, "订单获取失败 code:" + order.getCode());
                    return;
                }

                Logger.i(TAG, "order:" + order);
                params.setNafOrder(order);
                //下面是发起支付
                params.setExtension(order.getData().getD().trim());
                String h5PayUrl = get_url(params);
                params.setH5PayUrl(h5PayUrl);

                Message msg = new Message();
                if (order.isChapy()) {
                    // The cha-pay branch builds its URL with a second get_url call, so it carries
                    // a newer timestamp and key than the H5 URL stored on params.
                    String chaPayUrl = get_url(params);
                    Logger.i(TAG, "Chapay_url:" + chaPayUrl);
                    String[] strings = {
                            chaPayUrl, params.getFusionOrder().getOrder_id(),
                            params.getOrderId()};
                    msg.what = TYPE_CHA_PAY;
                    msg.obj = strings;
                } else {
                    msg.what = TYPE_PAY_CHANNEL;
                    msg.obj = params;
                }
                // The message moves the next step to the main looper, where the handler starts
                // either PayChangeActivity or the channel payment.
                handler.sendMessage(msg);

            }
        });
    }

    @Override
    public final void withdrawal(final Activity activity, final QjUnionWithdrawalParams params) {
        // Same gates as pay: init and login must both have succeeded.
        if (!hasInit) {
            UIUtil.toastShortOnMain(activity, "未初始化成功，停止提现!");
            Logger.d(TAG, "未初始化成功,停止提现!");
            return;
        }

        if (!hasLogin) {
            UIUtil.toastShortOnMain(activity, "未登录成功，停止提现!");
            Logger.d(TAG, "未登录成功,停止提现!");
            return;
        }


        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<>();
                // Follows the same order-request shape as pay, except that no cp_order_id is sent
                // and the request goes to the withdrawal order endpoint.
                String json = GsonUtil.GsonToString(getChannelWithdrawalSpecialParam(params));
                paramMap.put("ext", json);
                paramMap.put("user_id", PolymerChannelSdk.this.user_id);
                paramMap.put("server_id", params.getServerId());
                paramMap.put("server_name", params.getServerName());
                paramMap.put("role_id", params.getRoleId());
                paramMap.put("role_name", params.getRoleName());
                paramMap.put("role_level", params.getRoleLevel() + "");
                paramMap.put("amount", params.getTotalPrice() + "");
                paramMap.put("notify_url", params.getCallBackUrl());
                paramMap.put("callback_info", params.getExtension());
                paramMap.put("cp_product_id", params.getProductId());
                String url = PolymerUrls.getInstance().getUrl(3, "pay", "make_withdrawal_order");
                IOrder order = PolymerApiUtil.postNafCommonApi(commonInterface, url, paramMap, getOrderClass());
                if (order.getCode() != 0) {
                    Logger.e(TAG, "提现订单获取失败 code:" + order.getCode());
                    // The server message is preferred in the toast when it is non-empty; otherwise
                    // the numeric code is shown.
                    if (!order.getMsg().isEmpty()) {
                        UIUtil.toastShortOnMain(activity, "提现订单获取失败，" + order.getMsg());
                    } else {
                        UIUtil.toastShortOnMain(activity, "提现订单获取失败 code:" + order.getCode());
                    }
                    return;
                }

                Logger.i(TAG, "withdraw:" + order);
                params.setNafOrder(order);
                //下面是发起提现
                String h5PayUrl = get_withdrawal_url(params);
                params.setH5PayUrl(h5PayUrl);
                Message msg = new Message();
                msg.what = TYPE_WITHDRAWAL;
                msg.obj = params;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 获取支付页面地址
     */
    public String get_url(QjUnionPayParams params) {
        // Starts from the shared head info, adds the role, order and game fields, signs them,
        // encrypts the JSON and returns the payment page URL carrying the ciphertext and a
        // timestamp.
        Map<String, String> paramMap = PolymerApiUtil.getHeadInfo(this);
        paramMap.put("uid", getUser_id());
        paramMap.put("server_id", params.getServerId());
        paramMap.put("server_name", params.getServerName());
        paramMap.put("role_id", params.getRoleId());
        paramMap.put("user_name", params.getRoleName());
        paramMap.put("fee", params.getTotalPrice() + "");
        paramMap.put("callback_info", params.getFusionOrder().getOrder_id());
        paramMap.put("app_package", PolymerParams.getInstance().getFusionGameName());
        paramMap.put("app_name", PolymerParams.getInstance().getFusionGameName());
        paramMap.put("device", PhoneInfo.getInstance(QjUnionSdk.getInstance().getContext()).deviceInfo);
        paramMap.put("platform", getChannelVersion());
        paramMap.put("system_language", PhoneInfo.getInstance(QjUnionSdk.getInstance().getContext()).lang);
        paramMap.put("timestamp", System.currentTimeMillis() + "");
        paramMap.put("sdk", "android");
        paramMap.put("cpOrderId", params.getOrderId());
        paramMap.put("game_id", PolymerParams.getInstance().getFusionPfGameId());
        paramMap.put("is_majia", "0");
        paramMap.put("notify_url", PolymerUrls.getInstance().getUrl(3, "notify", "qiji"));
        // The sign is the MD5 of uid, server_id, server_name, role_id, callback_info, notify_url
        // and the millisecond timestamp, joined with no separators and followed by the platform
        // key. Any change in field order breaks the signature.
        String signstr = paramMap.get("uid") + paramMap.get("server_id")
                + paramMap.get("server_name") + paramMap.get("role_id")
                + paramMap.get("callback_info") + paramMap.get("notify_url")
                + paramMap.get("timestamp") + PolymerParams.getInstance().getNafPfKey();
        paramMap.put("sign", MD5Provider.md5string(signstr));
        String str = GsonUtil.GsonToString(paramMap);
        Logger.d("qiji_game_sdk", "参数加密前:" + str);
        // The key uses a second timestamp in seconds, sent as ts so the receiver can derive the
        // same key. For a 32-character digest, doubling and then quadrupling gives 256 characters.
        // Taking every fifth index up to 16 characters reads digest positions
        // 0,5,10,15,20,25,30,3,8,13,18,23,28,1,6,11.
        String ts = System.currentTimeMillis() / 1000 + "";
        String encKey = MD5Provider.md5string(ts);
        encKey = encKey + encKey;
        encKey = encKey + encKey + encKey + encKey;
        String tempKey = new String();
        for (int j = 0; j <= encKey.length() - 1; j += 5) {
            if (tempKey.length() < 16) {
                tempKey += encKey.charAt(j);
            } else {
                break;
            }

        }
        str = Encryption.encrypt(str, tempKey);
        // The result is the wap base URL followed by "&p=" and the encrypted JSON, then "&ts=" and
        // the second timestamp.
        StringBuffer sb = new StringBuffer().append(PolymerUrls.getInstance().getUrl(5, "wap", "")).append(("&p=" + str)).append(("&ts=" + ts));
        return sb.toString();
    }

    public String get_withdrawal_url(QjUnionWithdrawalParams params) {
        // Builds the same signed and encrypted payload as get_url. The only difference is the path
        // segment passed to getUrl for the wap page.
        Map<String, String> paramMap = PolymerApiUtil.getHeadInfo(this);
        paramMap.put("uid", getUser_id());
        paramMap.put("server_id", params.getServerId());
        paramMap.put("server_name", params.getServerName());
        paramMap.put("role_id", params.getRoleId());
        paramMap.put("user_name", params.getRoleName());
        paramMap.put("fee", params.getTotalPrice() + "");
        paramMap.put("callback_info", params.getFusionOrder().getOrder_id());
        paramMap.put("app_package", PolymerParams.getInstance().getFusionGameName());
        paramMap.put("app_name", PolymerParams.getInstance().getFusionGameName());
        paramMap.put("device", PhoneInfo.getInstance(QjUnionSdk.getInstance().getContext()).deviceInfo);
        paramMap.put("platform", getChannelVersion());
        paramMap.put("system_language", PhoneInfo.getInstance(QjUnionSdk.getInstance().getContext()).lang);
        paramMap.put("timestamp", System.currentTimeMillis() + "");
        paramMap.put("sdk", "android");
        paramMap.put("cpOrderId", params.getOrderId());
        paramMap.put("game_id", PolymerParams.getInstance().getFusionPfGameId());
        paramMap.put("is_majia", "0");
        paramMap.put("notify_url", PolymerUrls.getInstance().getUrl(3, "notify", "qiji"));
        String signstr = paramMap.get("uid") + paramMap.get("server_id")
                + paramMap.get("server_name") + paramMap.get("role_id")
                + paramMap.get("callback_info") + paramMap.get("notify_url")
                + paramMap.get("timestamp") + PolymerParams.getInstance().getNafPfKey();
        paramMap.put("sign", MD5Provider.md5string(signstr));
        String str = GsonUtil.GsonToString(paramMap);
        Logger.d("qiji_game_sdk", "参数加密前:" + str);
        String ts = System.currentTimeMillis() / 1000 + "";
        String encKey = MD5Provider.md5string(ts);
        encKey = encKey + encKey;
        encKey = encKey + encKey + encKey + encKey;
        String tempKey = new String();
        for (int j = 0; j <= encKey.length() - 1; j += 5) {
            if (tempKey.length() < 16) {
                tempKey += encKey.charAt(j);
            } else {
                break;
            }

        }
        str = Encryption.encrypt(str, tempKey);
        StringBuffer sb = new StringBuffer().append(PolymerUrls.getInstance().getUrl(5, "wap", "alipay_transfer")).append(("&p=" + str)).append(("&ts=" + ts));
        return sb.toString();
    }

    /**
     * 渠道订单处理用
     *
     * @return 订单结果类型
     */
    protected Class<? extends IOrder> getOrderClass() {
        // Subclasses return their own IOrder class when the channel's order response carries extra
        // fields. pay and withdrawal parse the response with whatever class this returns.
        return BaseOrderId.class;
    }

    @Override
    public String getGamePackageId() {
        // The package id comes from PolymerParams, which server init updates from package_id.
        return PolymerParams.getInstance().getFusionPackageId();
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 初始化接口的渠道专属参数
     */
    @Deprecated
    protected Map<String, String> getChannelInitSpecialParam() {
        // The value returned here is posted as the init request's parameter map, so the default
        // sends null.
        return null;
    }


    protected Map<String, String> getChannelWithdrawalSpecialParam(QjUnionWithdrawalParams params) {
        // Serialized into the withdrawal request's "ext" field. Override it to add channel-only
        // fields.
        return null;
    }

    /**
     * 获取渠道专属字段
     *
     * @param params QjUnionPayParams
     * @return 专属字段
     */
    protected Map<String, String> getChannelOrderSpecialParam(QjUnionPayParams params) {
        // Serialized into the pay request's "ext" field, the same way as the withdrawal parameters
        // above.
        return null;
    }


    /**
     * 检查用户是否被封号 code == 1001
     */
    private void checkAccountStatus() {
        // Runs on a pool thread on every heartbeat tick. An empty response is ignored.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", PolymerChannelSdk.this.getUser_id());

                Log.e(TAG, "checkAccountStatus");

                String url = PolymerUrls.getInstance().getUrl(3, "user", "forbids");

                String mLogStatus = PolymerApiUtil.postNafDataApi(commonInterface, url, map);
                if (TextUtils.isEmpty(mLogStatus)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(mLogStatus);
                    if (jsonObject.has("data")) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        //加密的数据 ts
                        String encodeData = json.getString("d");
                        // The key for data.d comes from the MD5 of the response's ts, doubled and
                        // passed to getEncKey with the current millisecond time, with the last 13
                        // characters dropped. Any change to this derivation must match how the
                        // server encrypts.
                        String ts = MD5Provider.md5string(json.getString("ts"));
                        String encKey = PolymerApiUtil.getEncKey(ts + ts, System.currentTimeMillis() + "");
                        String raw = Encryption.decrypt(encodeData, encKey.substring(0, encKey.length() - 13));
                        Log.e(TAG, raw);
                        JSONObject serverLogin = new JSONObject(raw);
                        // Code 1001 logs the user out through logout(), on this worker thread,
                        // with isAccountLogout set to false.
                        if (serverLogin.getInt("code") == 1001) {
                            logout(activity, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传用户游戏在线时长 code == 1001
     */
    protected void uploadOnlineTimes() {
        // Makes its request on the caller's thread, so callers must keep it off the Android main
        // thread. It uses the same response decryption and 1001 logout rule as checkAccountStatus.
        Log.e(TAG, "uploadMonitorLog");

        Map<String, String> map = new HashMap<>();
        map.put("user_id", PolymerChannelSdk.this.getUser_id());
        map.put("game_id", PolymerParams.getInstance().getFusionGameId());

        String url = PolymerUrls.getInstance().getUrl("https://api.example/", "user", "user_online_time");
        String mLogStatus = PolymerApiUtil.postNafDataApi(commonInterface, url, map);
        if (TextUtils.isEmpty(mLogStatus)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mLogStatus);
            if (jsonObject.has("data")) {
                JSONObject json = jsonObject.getJSONObject("data");
                //加密的数据 ts
                String encodeData = json.getString("d");
                String ts = MD5Provider.md5string(json.getString("ts"));
                String encKey = PolymerApiUtil.getEncKey(ts + ts, System.currentTimeMillis() + "");
                String raw = Encryption.decrypt(encodeData, encKey.substring(0, encKey.length() - 13));
                Log.e(TAG, raw);
                JSONObject serverLogin = new JSONObject(raw);
                if (serverLogin.getInt("code") == 1001) {
                    logout(activity, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    protected void uploadOnlineTimes(final QjUserExtraData data) {
        // Called from each heartbeat tick and from the first submitData. It posts the user, game,
        // role and server ids to the total-time endpoint on a pool thread.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.e("qiji_game_sdk", "uploadMonitorLog");

                Map<String, String> map = new HashMap<>();
                map.put("user_id", PolymerChannelSdk.this.getUser_id());
                map.put("game_id", PolymerParams.getInstance().getFusionGameId());

                map.put("role_id", data.getRoleId());
                map.put("server_id", data.getServerId());

                String url = PolymerUrls.getInstance().getUrl(3, "role", "total_time");
                String mLogStatus = PolymerApiUtil.postNafDataApi(commonInterface, url, map);

                if (TextUtils.isEmpty(mLogStatus)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(mLogStatus);
                    if (jsonObject.has("data")) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        //加密的数据 ts
                        String encodeData = json.getString("d");
                        String ts = MD5Provider.md5string(json.getString("ts"));
                        String encKey = PolymerApiUtil.getEncKey(ts + ts, System.currentTimeMillis() + "");
                        String raw = Encryption.decrypt(encodeData, encKey.substring(0, encKey.length() - 13));
                        Log.e("sdk_ys_sdk", raw);
                        JSONObject serverLogin = new JSONObject(raw);
                        // The decrypted response is passed whole, as a JSON string, to the
                        // subclass's changeLogo.
                        changeLogo(serverLogin.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 上传数据
     */
    protected void uploadMonitorLog(Map<String, String> map) {
        // The upload URL is decoded from one of two Base64 arrays chosen by ReleaseSwitch.ON_LINE.
        // The post runs on the caller's thread and its result is discarded.
        Log.e(TAG, "uploadMonitorLog");
        char[] onlineLogUrl = {'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'y', 'a', 'C', '1', 'h', 'c', 'G', 'k', 'u', 'c', 'W', 'l', 'q', 'a', 'X', 'F', 'q', 'L', 'm', 'N', 'v', 'b', 'S', '8', '/', 'Y', '3', 'Q', '9', 'd', 'G', 'Z', 'f', 'b', 'G', '9', 'n', 'J', 'm', 'F', 'j', 'P', 'W', 'x', 'v', 'Y', 'W', 'R', 'p', 'b', 'm', 'd', 'f', 'd', 'G', 'Z', 'f', 'b', 'G', '9', 'n', '\n'};
        char[] testLogUrl = {'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'k', 'Z', 'X', 'Y', 't', 'c', 'm', 'g', 't', 'Y', 'X', 'B', 'p', 'L', 'n', 'F', 'p', 'a', 'm', 'l', 'x', 'a', 'i', '5', 'j', 'b', '2', '0', 'v', 'P', '2', 'N', '0', 'P', 'X', 'R', 'm', 'X', '2', 'x', 'v', 'Z', 'y', 'Z', 'h', 'Y', 'z', '1', 's', 'b', '2', 'F', 'k', 'a', 'W', '5', 'n', 'X', '3', 'R', 'm', 'X', '2', 'x', 'v', 'Z', 'w', '=', '='};
        char[] logUrl = ReleaseSwitch.ON_LINE ? onlineLogUrl : testLogUrl;

        String upLoadUrl = new String(Base64.decode(new String(logUrl), 0));

        PolymerApiUtil.postNafCommonApi(getChannelName(), getChannelVersion(), upLoadUrl, map, LogStatus.class);

    }

    /**
     * 上传数据
     */
    protected void uploadMonitorChannel(Map<String, String> map) {
        Logger.d(TAG, "uploadMonitorChannel");

        char[] onlineLogUrl = {'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'y', 'a', 'C', '1', 'h', 'c', 'G', 'k', 'u', 'c', 'W', 'l', 'q', 'a', 'X', 'F', 'q', 'L', 'm', 'N', 'v', 'b', 'S', '8', '/', 'Y', '3', 'Q', '9', 'Y', '2', 'h', 'h', 'b', 'm', '5', 'l', 'b', 'C', 'Z', 'h', 'Y', 'z', '1', '0', 'b', '3', 'V', '0', 'a', 'W', 'F', 'v', 'X', '3', 'B', 'h', 'Y', '2', 't', 'h', 'Z', '2', 'U', '=', '\n'};
        char[] testLogUrl = {'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'k', 'Z', 'X', 'Y', 't', 'c', 'm', 'g', 't', 'Y', 'X', 'B', 'p', 'L', 'n', 'F', 'p', 'a', 'm', 'l', 'x', 'a', 'i', '5', 'j', 'b', '2', '0', 'v', 'P', '2', 'N', '0', 'P', 'W', 'N', 'o', 'Y', 'W', '5', 'u', 'Z', 'W', 'w', 'm', 'Y', 'W', 'M', '9', 'd', 'G', '9', '1', 'd', 'G', 'l', 'h', 'b', '1', '9', 'w', 'Y', 'W', 'N', 'r', 'Y', 'W', 'd', 'l'};
        char[] logUrl = ReleaseSwitch.ON_LINE ? onlineLogUrl : testLogUrl;

        String upLoadUrl = new String(Base64.decode(new String(logUrl), 0));
        Logger.d(TAG, "uploadMonitorChannel url=" + upLoadUrl);
        // A channel_parameters value is split on "-", and with four or more parts the last one
        // becomes the plan id. For example, "a-b-c-123" stores "123", while "a-b-123" has only
        // three parts and changes nothing.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Logger.d(TAG, entry.getKey() + " = " + entry.getValue());
            if (entry.getKey().equals("channel_parameters")) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    String[] strings = entry.getValue().split("-");
                    if (strings.length >= 4) {
                        String planid = strings[strings.length - 1];
                        PolymerParams.getInstance().setTf_planId(planid);
                        Logger.d(TAG, "读取媒体分包广告位：tf_planid = " + planid);
                    }
                }
            }
        }
        // Posted with the channel name and version rather than commonInterface, on the caller's
        // thread, and the result is ignored.
        PolymerApiUtil.postNafCommonApi(getChannelName(), getChannelVersion(), upLoadUrl, map, LogStatus.class);
    }

    /**
     * 上传数据
     */
    protected void uploadMonitorActivity(Map<String, String> map) {
        // Like the other monitor uploads, it picks the encoded URL by the release switch and posts
        // synchronously, without reading the reply.
        Logger.d(TAG, "uploadMonitorActivity");

        char[] onlineLogUrl = {'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'y', 'a', 'C', '1', 'h', 'c', 'G', 'k', 'u', 'c', 'W', 'l', 'q', 'a', 'X', 'F', 'q', 'L', 'm', 'N', 'v', 'b', 'S', '8', '/', 'Y', '3', 'Q', '9', 'Y', '2', 'h', 'h', 'b', 'm', '5', 'l', 'b', 'C', 'Z', 'h', 'Y', 'z', '1', 'o', 'Y', '2', 'x', '2', 'X', '2', 'F', 'j', 'd', 'G', 'l', '2', 'Z', 'V', '9', 'j', 'a', 'G', 'F', 'u', '\n', 'Z', '2', 'U', '=', '\n'};
        char[] testLogUrl = {'a', 'H', 'R', '0', 'c', 'H', 'M', '6', 'L', 'y', '9', 'k', 'Z', 'X', 'Y', 't', 'c', 'm', 'g', 't', 'Y', 'X', 'B', 'p', 'L', 'n', 'F', 'p', 'a', 'm', 'l', 'x', 'a', 'i', '5', 'j', 'b', '2', '0', 'v', 'P', '2', 'N', '0', 'P', 'W', 'N', 'o', 'Y', 'W', '5', 'u', 'Z', 'W', 'w', 'm', 'Y', 'W', 'M', '9', 'a', 'G', 'N', 's', 'd', 'l', '9', 'h', 'Y', '3', 'R', 'p', 'd', 'm', 'V', 'f', 'Y', '2', 'h', 'h', 'b', 'm', 'd', 'l'};
        char[] logUrl = ReleaseSwitch.ON_LINE ? onlineLogUrl : testLogUrl;

        String upLoadUrl = new String(Base64.decode(new String(logUrl), 0));
        Logger.d(TAG, "uploadMonitorActivity url=" + upLoadUrl);

        PolymerApiUtil.postNafCommonApi(getChannelName(), getChannelVersion(), upLoadUrl, map, LogStatus.class);

    }


    /**
     * 根据订单查询支付结果
     */
    protected void checkOrderStatus(final String orderId, final BaseListener listener) {
        // Queries the platform order status on a pool thread. The listener runs on that thread
        // with data.d, or with "" when the response, its data or d is missing.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("order_id", orderId);
                paramMap.put("game_id", PolymerParams.getInstance().getFusionGameId());
                paramMap.put("pf_game_id", PolymerParams.getInstance().getFusionPfGameId());
                paramMap.put("package_id", getGamePackageId());
                paramMap.put("channel", getChannelName());

                String url = PolymerUrls.getInstance().getUrl(3, "order", "channel_order_query");
                LogStatus status = PolymerApiUtil.postNafCommonApi(commonInterface, url, paramMap, LogStatus.class);
                if (null != listener) {
                    if (null != status && null != status.getData() && null != status.getData().getD()) {
                        listener.onResult(status.getData().getD());
                    } else {
                        listener.onResult("");
                    }
                }
            }
        });
    }
}
