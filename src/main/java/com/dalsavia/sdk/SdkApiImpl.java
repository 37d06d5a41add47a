/*
 * Implements the SDK entry points a game calls: start-up, login, top-up, withdrawal, real-name
 * checks, play-time upload, floating ball and exit. Most methods keep little state of their own
 * and instead write shared static fields on CallbackResultService (login callback, charge
 * callback, session, role data), which LoginActivity, PaymentActivity and the background service
 * later read to report results. init must run before the other methods, since it stores the
 * context, fromId and gameId used by showloginView and checkRealNameInfo. Top-up moves through a
 * chain of server-driven checks: doPay, then chargeLimitCfg, then dealNonAgeLimit. Only when every
 * check passes does PaymentActivity open.
 */
package com.dalsavia.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.UIUtil;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.apiAndCallback.ChargeCallback;
import com.dalsavia.sdk.apiAndCallback.CommonCallBack;
import com.dalsavia.sdk.apiAndCallback.ExitCallback;
import com.dalsavia.sdk.apiAndCallback.InitCallback;
import com.dalsavia.sdk.apiAndCallback.LoginCallback;
import com.dalsavia.sdk.apiAndCallback.SdkApi;
import com.dalsavia.sdk.apiAndCallback.SdkCallBack;
import com.dalsavia.sdk.entry.LongMaoinitInfo;
import com.dalsavia.sdk.entry.PayInfo;
import com.dalsavia.sdk.entry.RoleData;
import com.dalsavia.sdk.http.HttpRequestManager;
import com.dalsavia.sdk.http.ResponseErrorListener;
import com.dalsavia.sdk.http.ResponseListener;
import com.dalsavia.sdk.jpush.JGMannage;
import com.dalsavia.sdk.ui.BaseHintDialog;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.TipsDialog;
import com.dalsavia.sdk.ui.floatView.FlyingBall;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.sdk.util.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdkapi的实现类
 */
public class SdkApiImpl implements SdkApi {
    /**
     * Set from the init info in init and later passed to CallbackResultService.getInitData, both
     * at start-up and when showloginView re-runs initialisation.
     */
    private String gameId;
    private String fromId;
    private String gameName;
    private String planId;
    /**
     * Starts false and is only ever switched to true by init, when the init info reports landscape
     * mode.
     */
    private boolean isLands = false;//是否横屏游戏
    private CommonInterface commonInterface;
    /**
     * The activity given to init; the background start-up task, the re-init in showloginView and
     * checkRealNameInfo's ApiClient lookup all use it, so it is null until init has run.
     */
    private Activity mContext;
    /**
     * One shared slot for the hint dialog currently on screen. Click listeners read this field
     * when clicked, so they dismiss whichever dialog it holds at that moment, which is the most
     * recently created one.
     */
    BaseHintDialog baseHintDialog = null;

    /**
     * Copies the init info into fields, then primes the ApiClient singleton and asks for the auto
     * phone-login token on the calling thread. Starting the callback service and fetching init
     * data both happen on a single-use background thread. The remote config request is sent right
     * away and does not wait for that background task to finish.
     */
    @Override
    public void init(final Activity context, final LongMaoinitInfo longMaoInitInfo, final InitCallback initCallBack) {
        this.mContext = context;
        this.fromId = longMaoInitInfo.getFromId();
        this.gameId = longMaoInitInfo.getGameId();
        this.gameName = longMaoInitInfo.getGameName();
        this.planId = longMaoInitInfo.getPlanId();
        if (longMaoInitInfo.isLandS()) {
            isLands = true;
        }
        Logger.d("fromid: " + fromId + "gameID: " + gameId);
        ApiClient.getInstance(context);
        CallbackResultService.getAutoPhoneLoginToken(context);
        HandlerThread game_sdk = new HandlerThread("game_sdk", Process.THREAD_PRIORITY_BACKGROUND);// 构造一个后台线程
        game_sdk.start();// 线程开启  
        Handler mWorkHandler = new Handler(game_sdk.getLooper());// 得到线程的looper对象  
        // 在后台线程中执行初始化
        mWorkHandler.post(new Runnable() {
            public void run() {
                //init start callbackservice
                Intent callBackIntent = new Intent(mContext, CallbackResultService.class);
                try {
                    // A finishing activity would not start the service, so the check skips it;
                    // getInitData below still runs either way.
                    if (!mContext.isFinishing()) {
                        mContext.startService(callBackIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first argument is false here and true in showloginView's retry; initCallBack
                // receives the result of this call, not of init itself.
                CallbackResultService.getInitData(false, mContext, fromId, gameId, initCallBack);
            }
        });
        // quitSafely lets the runnable already posted to the looper finish before the thread ends,
        // so calling it straight after post does not drop the start-up task.
        game_sdk.quitSafely();// 任务执行完后线程退出
        //获取远程配置文件
        getConfigUtils();
    }

    /**
     * 获取全局配置
     */
    private void getConfigUtils() {
        // Runs without any callback to the game. An empty body is ignored, and the error listener
        // does nothing, so a failed fetch leaves any value saved earlier in place.
        String configUrl = "https://account.sdk.example/yisdk/xy_sdk_conf.json";
        HttpRequestManager.getInstance().submitStringHttpRequest(configUrl, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                //保存悬浮球配置信息
                SpUtils.setStringValue(SdkCenterManger.getInstance().application, "float_config_url", response);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {

            }
        });
    }

    /**
     * If an earlier init already succeeded, login opens at once. Otherwise a non-cancelable
     * progress dialog is shown and init data is fetched again on a background thread. The login
     * screen opens only when that retry reports code 0. Any other code dismisses the dialog and
     * sends loginCallBack a failure with code 1 and an init-error message.
     */
    @Override
    public void showloginView(final Activity activity, final LoginCallback loginCallBack) {
        Logger.d("showloginView isInit=" + CallbackResultService.isInit);
        if (CallbackResultService.isInit) {
            loginRequest(activity, loginCallBack);
        } else {
            //初始化
            final Dialog progressDialog = DialogHelper.showProgress(activity, "正在初始化...", false);

            HandlerThread game_sdk = new HandlerThread("game_sdk", Process.THREAD_PRIORITY_BACKGROUND);// 构造一个后台线程
            game_sdk.start();// 线程开启
            Handler mWorkHandler = new Handler(game_sdk.getLooper());// 得到线程的looper对象
            // 在后台线程中重新初始化，成功后再登录
            mWorkHandler.post(new Runnable() {
                public void run() {
                    CallbackResultService.getInitData(true, mContext, fromId, gameId, new InitCallback() {
                        @Override
                        public void callback(int code, String msg) {
                            // The dialog is dismissed before the code is checked, so it closes on
                            // success and on failure alike.
                            progressDialog.dismiss();
                            if (code == 0) {
                                loginRequest(activity, loginCallBack);
                            } else {
                                loginCallBack.callback(1, null, null, null, "初始化异常, 无法登陆", 0, 0, 1);
                            }
                        }
                    });
                }
            });
            game_sdk.quitSafely();// 任务执行完后线程退出

        }
    }

    /**
     * 登录
     *
     * @param activity
     * @param loginCallBack
     */
    private void loginRequest(Activity activity, LoginCallback loginCallBack) {
        // Starts the floating ball, the red-dot task and the play-time upload task before the
        // login screen opens.
        FlyingBall.getInstance().init(activity);
        CallbackResultService.startRedDotTask(activity);
        //开启游戏时间上传任务
        CallbackResultService.startLoggerTask(activity);
        // Clearing the login flag and saving the callback in the static field must happen before
        // LoginActivity starts, because the activity reports its result through that field.
        CallbackResultService.isLogin = false;
        CallbackResultService.loginCallBack = loginCallBack;
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 资源释放方法
     *
     * @param context
     */
    @Override
    public void DoRelease(Context context) {
        // Tears down the floating ball, forgets the login session and stops the callback service.
        // Any exception is only printed, so showExitView's confirm path still reaches the game's
        // onFinish call.
        try {
            FlyingBall.getInstance().destroy();
            CallbackResultService.isLogin = false;
            CallbackResultService.mSession = null;
            Intent callBackIntent = new Intent(context, CallbackResultService.class);
            context.stopService(callBackIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is saved in the static field before the request, so the payment screen opened
     * later can report through it. The server check is a POST built from the amount and uid, and
     * its raw response goes to doPay. On a network error the callback, if not null, gets code 1
     * with a failure message that has the error text appended.
     */
    @Override
    public void showChargeView(final Activity activity, final PayInfo payInfo, final ChargeCallback chargeCallBack) {
        CallbackResultService.chargeCallBack = chargeCallBack;
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, ApiClient.getInstance(activity).chargeCheck(payInfo.getAmount(), payInfo.getUid()), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                doPay(activity, payInfo, response, chargeCallBack);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                Logger.d("showChargeView error:" + error.getMessage());
                if (chargeCallBack != null) {
                    chargeCallBack.callback(1, "支付失败" + error.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as showChargeView, but the POST is built with withdrawalCheck and the response
     * goes to doWithdrawal; the failure text is also the same.
     */
    @Override
    public void showWithdrawalView(final Activity activity, final PayInfo payInfo, final ChargeCallback chargeCallBack) {
        CallbackResultService.chargeCallBack = chargeCallBack;
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, ApiClient.getInstance(activity).withdrawalCheck(payInfo.getAmount(), payInfo.getUid()), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                doWithdrawal(activity, payInfo, response, chargeCallBack);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                Logger.d("showChargeView error:" + error.getMessage());
                if (chargeCallBack != null)
                    chargeCallBack.callback(1, "支付失败" + error.getMessage());
            }
        });
    }

    /**
     * 发起充值
     *
     * @param activity
     * @param payInfo
     */
    private void doPay(final Activity activity, final PayInfo payInfo, String response, final ChargeCallback chargeCallBack) {
        // A top-level code other than 0 sends code 1 with the server's "msg". On code 0 the
        // payload is decrypted and "charge_real_name_cfg" chooses the path: 1 shows a blocking
        // real-name dialog; 2 offers a choice to continue or fill in details; any other value goes
        // straight on to the limit check. For example, cfg 0 leads to chargeLimitCfg. A
        // JSONException, such as a missing key, is only printed and the charge callback is never
        // invoked.
        try {
            final JSONObject jsonObject = new JSONObject(response);
            final int code = jsonObject.getInt("code");
            if (code == 0) {
                String decryptResult = ApiClient.getInstance(activity).decryptResponseResult(response);
                Logger.d("decryptResult:" + decryptResult);
                JSONObject result = new JSONObject(decryptResult);
                final int charge_real_name_cfg = result.getInt("charge_real_name_cfg");
                if (charge_real_name_cfg == 1) {
                    //默认开启
                    showChargeCheckRealName(activity, 1, null, null);
                } else if (charge_real_name_cfg == 2) {
                    //提示完善实名信息，可选择继续充值
                    showChargeCheckRealName(activity, 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //继续充值
                            if (baseHintDialog != null) {
                                baseHintDialog.dismiss();
                            }
                            // Continuing passes the same decrypted result along, so the later
                            // limit and minor checks read their settings from this one response.
                            chargeLimitCfg(activity, result, payInfo, chargeCallBack);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //填写实名信息
                            if (baseHintDialog != null) {
                                baseHintDialog.dismiss();
                            }
                            // Type 2 with from_page "charage" is the intent used by both real-name
                            // entry points of the top-up flow.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("from_page", "charage");
                            intent.putExtra("type", 2);
                            activity.startActivity(intent);
                        }
                    });
                } else {

                    chargeLimitCfg(activity, result, payInfo, chargeCallBack);
                }
            } else {
                chargeCallBack.callback(1, jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起提现
     *
     * @param activity
     * @param payInfo
     */
    private void doWithdrawal(final Activity activity, final PayInfo payInfo, String response, final ChargeCallback chargeCallBack) {
        // Follows doPay's structure but reads "withdrawal_real_name_cfg". Values 1 and 2 both go
        // to showWithdrawalCheckRealName, which opens LoginActivity with type 3. Any other value
        // submits payInfo's pay URL directly. A JSONException is only printed and no callback is
        // sent.
        try {
            final JSONObject jsonObject = new JSONObject(response);
            final int code = jsonObject.getInt("code");
            if (code == 0) {
                String decryptResult = ApiClient.getInstance(activity).decryptResponseResult(response);
                Logger.d("decryptResult:" + decryptResult);
                JSONObject result = new JSONObject(decryptResult);
                final int charge_real_name_cfg = result.getInt("withdrawal_real_name_cfg");
                if (charge_real_name_cfg == 1) {
                    //默认开启
                    showWithdrawalCheckRealName(activity, 1, null, null);
                } else if (charge_real_name_cfg == 2) {
                    //跳转到实名页面，进行完善保存
                    showWithdrawalCheckRealName(activity, 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //继续充值
                            if (baseHintDialog != null) {
                                baseHintDialog.dismiss();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //填写实名信息
                            if (baseHintDialog != null) {
                                baseHintDialog.dismiss();
                            }
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("from_page", "charage");
                            intent.putExtra("type", 3);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    // An empty body returns without any toast or callback. A non-empty body of any
                    // content counts as success and sends code 0; a request error sends code 1 and
                    // shows a failure toast.
                    HttpRequestManager.getInstance().submitStringHttpRequest(payInfo.getPayUrl(), new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            UIUtil.toastShortOnMain(activity, "提现成功!");
                            chargeCallBack.callback(0, "提现成功");
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(Exception error) {
                            UIUtil.toastShortOnMain(activity, "操作失败!");
                            chargeCallBack.callback(1, "操作失败");
                        }
                    });
                }
            } else {
                chargeCallBack.callback(1, jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "charge_limit_cfg" object's "mode". Mode 1 blocks the top-up with a
     * contact-support dialog. Mode 2 lets the user continue or contact support. Any other mode
     * goes straight on to the minor check. A missing key is caught and only printed, which stops
     * the chain without a callback.
     */
    private void chargeLimitCfg(final Activity activity, final JSONObject result, final PayInfo payInfo, final ChargeCallback chargeCallBack) {
        try {
            JSONObject chargeLimitCfg = result.getJSONObject("charge_limit_cfg");
            final int limit_cfg_mode = chargeLimitCfg.getInt("mode");
            if (limit_cfg_mode == 1) {
                //默认开启
                showChargeCheck(activity, 1, null, null);
            } else if (limit_cfg_mode == 2) {
                //提示超过限额，可选择继续充值
                Logger.d("limit_cfg_mode:" + limit_cfg_mode);
                showChargeCheck(activity, 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //继续充值
                        if (baseHintDialog != null) {
                            baseHintDialog.dismiss();
                        }
                        dealNonAgeLimit(activity, result, payInfo, chargeCallBack);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //联系客服
                        if (baseHintDialog != null) {
                            baseHintDialog.dismiss();
                        }
                        HelpDialog dialog = new HelpDialog(activity);
                        dialog.show();
                    }
                });
            } else {
                // For example, mode 0 goes straight to dealNonAgeLimit with the same result
                // object.
                dealNonAgeLimit(activity, result, payInfo, chargeCallBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param activity
     * @param result
     * @param payInfo
     * @param chargeCallBack
     */
    public void dealNonAgeLimit(final Activity activity, JSONObject result, final PayInfo payInfo, final ChargeCallback chargeCallBack) {
        // The last gate before payment. When "charge_nonage_cfg" has type 1 the minor-limit dialog
        // is shown and payment stops; any other type opens PaymentActivity with payInfo. Both the
        // inner and the outer catch only log or print, so a failure here leaves the charge
        // callback uncalled.
        try {
            JSONObject nonage = result.getJSONObject("charge_nonage_cfg");
            int type = nonage.getInt("type");
            if (type == 1) {
                //显示未成年限额提示
                showChargeNoAgeCheck(activity);
            } else {
                //执行充值
                try {
                    PaymentActivity.startChargeActivity(activity, payInfo);
                } catch (Exception e) {
                    Logger.e("" + e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未成年人充值提示
     *
     * @param context
     */
    public void showChargeNoAgeCheck(final Activity context) {
        // This is the only show method that dismisses and clears the previous dialog before
        // creating a new one. Its single button only dismisses, and it sends no callback to the
        // game.
        if (baseHintDialog != null) {
            baseHintDialog.dismiss();
            baseHintDialog = null;
        }
        baseHintDialog = new BaseHintDialog(context);
        baseHintDialog.setTitle("未成年限额");
        baseHintDialog.setContent("根据国家政策要求,您的充值已经超过当天最大的金额，您已被限额");
        baseHintDialog.setAction("确定");
        baseHintDialog.setActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseHintDialog != null) {
                    baseHintDialog.dismiss();
                }
            }
        });
        baseHintDialog.show();
    }

    /**
     * 实名信息检测显示
     *
     * @param context
     */
    public void showChargeCheckRealName(final Activity context, int type, View.OnClickListener leftClick, final View.OnClickListener rightClick) {
        // Type 1 shows one button that always leads to the real-name screen (LoginActivity, type
        // 2), so the top-up cannot go on. Type 2 shows two bottom buttons wired to the caller's
        // listeners, left for "continue" and right for "fill in". Any other type shows nothing.
        if (type == 1) {
            Logger.d("showChargeCheckRealName");
            baseHintDialog = new BaseHintDialog(context);
            baseHintDialog.setTitle("请完善您的个人信息");
            baseHintDialog.setContent("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
            baseHintDialog.setAction("填写我的实名信息");
            baseHintDialog.setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseHintDialog != null) {
                        baseHintDialog.dismiss();
                    }
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from_page", "charage");
                    intent.putExtra("type", 2);
                    context.startActivity(intent);

                }
            });
            baseHintDialog.show();
        } else if (type == 2) {
            baseHintDialog = new BaseHintDialog(context);
            baseHintDialog.setTitle("请完善您的个人信息");
            baseHintDialog.setContent("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
            baseHintDialog.showBottomAction();
            baseHintDialog.setAction("继续充值", "填写信息");
            baseHintDialog.setBottomActionClick(leftClick, rightClick);
            baseHintDialog.show();
        }
    }

    /**
     * 实名信息检测显示
     *
     * @param context
     */
    public void showWithdrawalCheckRealName(final Activity context, int type, View.OnClickListener leftClick, final View.OnClickListener rightClick) {
        // Opens LoginActivity with from_page "charage" and type 3 on every call, without showing a
        // dialog.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from_page", "charage");
        intent.putExtra("type", 3);
        context.startActivity(intent);
    }

    /**
     * 设置充值显示
     *
     * @param context
     */
    public void showChargeCheck(final Activity context, int type, View.OnClickListener leftClick, final View.OnClickListener rightClick) {
        // Same layout as showChargeCheckRealName. Type 1 offers only "contact support", which
        // opens a HelpDialog. Type 2 shows "continue" and "contact support" wired to the caller's
        // listeners. Any other type shows nothing.
        if (type == 1) {
            baseHintDialog = new BaseHintDialog(context);
            baseHintDialog.setTitle("超过充值限额");
            baseHintDialog.setContent("您的充值总金额已超过设置的充值限制，建议联系客服进行限额修改");
            baseHintDialog.setAction("前往联系客服");
            baseHintDialog.setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseHintDialog != null) {
                        baseHintDialog.dismiss();
                    }
                    HelpDialog dialog = new HelpDialog(context);
                    dialog.show();
                }
            });
            baseHintDialog.show();
        } else if (type == 2) {
            baseHintDialog = new BaseHintDialog(context);
            baseHintDialog.setTitle("超过充值限额");
            baseHintDialog.setContent("您的充值总金额已超过设置的充值限制，建议联系客服进行限额修改");
            baseHintDialog.showBottomAction();
            baseHintDialog.setAction("继续充值", "前往联系客服");
            baseHintDialog.setBottomActionClick(leftClick, rightClick);
            baseHintDialog.show();
        }
    }

    /**
     * Passes the flag straight to Logger.init, which controls SDK log output.
     */
    @Override
    public void setDebuggable(boolean isdebuggable) {
        if (isdebuggable) {
            Logger.init(true);
        } else {
            Logger.init(false);
        }
    }

    /**
     * Showing passes a null location to showFloatWindow; hiding calls disappear on the shared
     * floating ball.
     */
    @Override
    public void controlFlowView(Activity context, boolean isShow) {
        if (isShow) {
            showFloatWindow(context, null);
        } else {
            cancelFloatWindow(context);
        }
    }

    //***************游戏悬浮窗*****************/
    public void showFloatWindow(Activity context, int[] Location) {
        // The ball is shown only while the user is logged in and a session exists, so calling this
        // before login has no visible effect.
        if (CallbackResultService.isLogin && CallbackResultService.mSession != null) {
            FlyingBall.getInstance().displayFull(context);
        }
    }

    public void cancelFloatWindow(Activity activity) {
        FlyingBall.getInstance().disappear();

    }

    /**
     * Hides the ball, clears the login flag and session, then reloads the stored account. The new
     * callback must be stored before LoginActivity (type 1) starts, because the activity reports
     * its result through that static field.
     */
    @Override
    public void showReLogionView(Activity activity, LoginCallback callBack) {
        //隐藏悬浮窗
        controlFlowView(activity, false);
        CallbackResultService.isLogin = false;
        CallbackResultService.mSession = null;
        //重新检查账号信息
        CallbackResultService.autoLoadUser(activity);
        //重新赋值
        CallbackResultService.loginCallBack = callBack;
        //重新登陆
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * The dialog offers no close button. Confirming releases the SDK first and then reports code
     * 0; the dismiss action reports code 2, so the game can tell exit from continue.
     */
    public void showExitView(final Activity context, final ExitCallback back) {
        //弹出游戏确认退出dialog
        TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(context, "退出游戏提示", "您确认立即退出游戏吗？", "立即退出", "暂不");
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                //确认退出游戏，释放SDK
                DoRelease(context);
                back.onFinish("退出游戏", 0);
            }
        });
        dialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
            @Override
            public void onClose() {
                back.onFinish("继续游戏", 2);
            }
        });
    }

    @Override
    public void createFloatView(int[] Location) {
    }

    /**
     * Forwards the application to the JGMannage singleton so the push plugin is set up at
     * application level.
     */
    public void initPluginInApplication(Application application) {
        JGMannage.getInstance().initApplication(application);
    }

    /**
     * 游戏行为记录
     *
     * @param context
     * @param roleData
     */
    public void submitExtendDataRoleLogin(Activity context, final RoleData roleData) {
        // Only logs the role and stores it in the shared static field; a null role is ignored, so
        // the last stored role is kept.
        Logger.d("****角色登录统计**");
        Logger.d(String.valueOf(roleData));
        if (roleData != null) {
            CallbackResultService.roleData = roleData;
        }
    }

    /**
     * 记录创建角色时上传的数据
     */
    public void sendExtendDataRoleCreate(Activity context, final RoleData roleData) {
        // Same behaviour as submitExtendDataRoleLogin: both methods overwrite the same static
        // field.
        Logger.d("****角色创建统计**");
        Logger.d(String.valueOf(roleData));
        if (roleData != null) {
            CallbackResultService.roleData = roleData;
        }
    }

    /**
     * 设置回调
     *
     * @param commonCallBack
     */
    public void setCommonSdkCallBack(CommonCallBack commonCallBack) {
        // A null callback is ignored, so an earlier callback stays in place.
        if (commonCallBack != null) {
            CallbackResultService.commonCallBack = commonCallBack;
        }
    }

    /**
     * 实名认证
     *
     * @param activity
     */
    public void checkRealNameInfo(Activity activity, String user_id, String name, String code, final SdkCallBack callBack) {
        // Needs init to have set mContext and a logged-in session, because the request reads
        // mSession.sessionId while it is being built. The "data.d" payload is decrypted with a key
        // made by MD5-hashing "ts", doubling it and passing the result to StrUtil.getEvenStr. Code
        // 5 carries the decrypted JSON and is sent before the status is checked. A status of "1"
        // marks the session verified and stores "age" if present. Any other status, or no "data",
        // falls through to code 105 with the server "msg".
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, ApiClient.getInstance(mContext).addRealName(1, CallbackResultService.mSession.sessionId, name, code, "1"), null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String d = data.getString("d");
                        String ts = data.getString("ts");
                        // md5
                        ts = EncoderUtil.encodeByMD5(ts);
                        String decrypt = Encryption.decrypt(d, StrUtil.getEvenStr(ts + ts));
                        Logger.d("decrypt result: " + decrypt);
                        JSONObject result = new JSONObject(decrypt);
                        // 实名状态 1:成功
                        String real_name_status = result.getString("real_name_status");
                        if(callBack != null) {
                            callBack.callback(5, decrypt);
                        }
                        // For example, status "0" first sends code 5 and then code 105 below, so
                        // the caller receives two callbacks for one request.
                        if ("1".equals(real_name_status)) {
                            CallbackResultService.mSession.realNameStatus = 1;
                            if (result.has("age")) {
                                CallbackResultService.mSession.age = result.getInt("age");
                            }
                            //返回实名认证成功
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if(callBack != null) {
                        callBack.callback(105, "认证失败，解析异常！");
                    }
                    return;
                }
                //认证失败
                String msg = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(callBack != null) {
                    callBack.callback(105, msg);
                }

            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                if(callBack != null) {
                    callBack.callback(105, "认证失败，网络异常！");
                }
            }
        });
    }


    /**
     * 账号实时游戏时间上传
     *
     * @param activity
     */
    public void uploadAccountTimes(Activity activity, String user_id, String game_id, long account_times, final SdkCallBack callBack) {
        // POSTs the account's play time. An empty body is ignored. Otherwise the server "msg" is
        // sent with code 6, whatever the body's status, and a body that is not JSON is only
        // printed. A request error sends code 106 with an empty message.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, ApiClient.getInstance(activity).uploadAccountTimes(user_id, game_id, account_times), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    if(callBack != null) {
                        callBack.callback(6, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                //上传游戏时间失败
                if(callBack != null) {
                    callBack.callback(106, "");
                }
            }
        });
    }
}
