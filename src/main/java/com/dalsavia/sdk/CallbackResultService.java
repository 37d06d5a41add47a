/*
 * Holds the SDK's shared static state and the routines that fill it: the parsed init result, the
 * current session, the init, login and auto-phone-login flags, and the registered callbacks.
 * getInitData posts an init request, parses the reply and, when the code is 0, sets isInit,
 * restores a saved user through autoLoadUser, reports success to the caller and loads the floating
 * ball. A synchronized overload rebuilds the same state from locally stored init data. Two daemon
 * timers poll for red-dot changes and flush usage logs, and onDestroy cancels both.
 */
package com.dalsavia.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.apiAndCallback.ChargeCallback;
import com.dalsavia.sdk.apiAndCallback.CommonCallBack;
import com.dalsavia.sdk.apiAndCallback.InitCallback;
import com.dalsavia.sdk.apiAndCallback.LoginCallback;
import com.dalsavia.sdk.apiAndCallback.RedDotUpdateCallback;
import com.dalsavia.sdk.db.UserDataBase;
import com.dalsavia.sdk.entry.InitNotice;
import com.dalsavia.sdk.entry.InitResult;
import com.dalsavia.sdk.entry.RoleData;
import com.dalsavia.sdk.entry.Session;
import com.dalsavia.sdk.entry.UserInfo;
import com.dalsavia.sdk.http.HttpRequestManager;
import com.dalsavia.sdk.http.ResponseErrorListener;
import com.dalsavia.sdk.http.ResponseListener;
import com.dalsavia.sdk.jpush.JGMannage;
import com.dalsavia.sdk.jpush.JGVerifyListener;
import com.dalsavia.sdk.ui.TipsDialog;
import com.dalsavia.sdk.ui.floatView.FlyingBall;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.FileUtil;
import com.dalsavia.sdk.util.ToastUitl;
import com.dalsavia.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import jxp.android.support.v4.app.NotificationCompat;

public class CallbackResultService extends Service {

    public static CommonCallBack commonCallBack;

    //开放平台登录 回调
    public static LoginCallback loginCallBack;
    /**
     * Set only from outside the code shown here; nothing in this class assigns it.
     */
    public static boolean isLogin;
    public static boolean isInit;
    public static Session mSession;
    /**
     * True only when the phone-verification SDK's last result code was 6000; LoginActivity reads
     * it to choose one-tap phone login over quick registration.
     */
    public static boolean isAutoPhoneLogin;
    /**
     * Filled by either getInitData overload and shared by the rest of the SDK; a code of 0 marks a
     * successful init.
     */
    public static InitResult initResult;

    public static ChargeCallback chargeCallBack;
    private static Timer redDotTimer;

    public static String channelName;
    public static RoleData roleData;
    private static Timer loggerTimer;

    public static boolean isOpenPush;

    protected static void downloadFloatImages(Context context) {
    }

    /**
     * The response and error listeners run after the request finishes, so callers must not assume
     * isInit or initResult are set when this method returns.
     */
    protected static void getInitData(final boolean showFloat, final Activity context, String OPEN_CH, String OPEN_ID, final InitCallback initCallBack) {

        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                                                                 ApiClient.getInstance(context).init(OPEN_CH, OPEN_ID),
                                                                 null, new ResponseListener<String>() {

                    @Override
                    public void onResponse(String response) {
                        initResult = InitResult.parseJson(response);
                        // A null parse result and a nonzero code both take the failure branch, but
                        // the toast differs: null gives a network-error message, a nonzero code
                        // appends the server's message.
                        if (initResult != null && initResult.getCode() == 0) {
                            UserInfo userInfo = FileUtil.getUserInfo(context);
                            // Restores the saved user before the caller hears about success, so
                            // mSession is already filled when the callback runs.
                            autoLoadUser(context);

                            isInit = true;
                            initCallBack.callback(0, "初始化成功,外部");

                            FlyingBall.getInstance().load(context, initResult);
                        } else {
                            isInit = false;
                            ToastUitl.ToastMessage(context,
                                                   initResult == null ? "网络异常, 初始化失败" : "初始化失败, " + initResult.getMessage());
                            initCallBack.callback(1, "初始化失败");
                        }
                        Logger.d("getInitData initResult:" + initResult);

                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // Network failures leave isInit and initResult unchanged and only report
                        // code 1 with the exception message appended.
                        if (initCallBack != null) {
                            initCallBack.callback(1, "初始化失败" + error.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns the cached result at once when one exists; otherwise it parses the locally stored
     * init data, and only a code of 0 sets isInit, shows the init notice and restores the saved
     * user. Any other outcome returns null.
     */
    public static synchronized InitResult getInitData(Activity context) {
        if (initResult == null) {
            initResult = InitResult.parseJson(FileUtil.getInitData(context));
            if (initResult != null && initResult.getCode() == 0) {
                isInit = true;
                showInitNotice(context, initResult.getInitNotice());
            } else {
                return null;
            }
        } else {
            return initResult;
        }
        autoLoadUser(context);
        return initResult;
    }

    /**
     * Logs the display with type 0, then shows either an image ad dialog or a text dialog; in the
     * text dialog, confirming logs a click with type 1 only when a URL exists.
     */
    private static void showInitNotice(final Activity context, final InitNotice initNotice) {
        if (initNotice == null) {
            return;
        }
        ApiClient.getInstance(context).sendNoticeLog(0, initNotice.getId(), "0");
        // Portrait orientation uses the portrait image, and any other orientation uses the
        // landscape image; an empty image falls back to the text dialog.
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        String image = isPortrait ? initNotice.getImage() : initNotice.getLandImage();
        if (!TextUtils.isEmpty(image)) {
            DialogHelper.showNoticeAdDialog(context, image, initNotice.getUrl(), initNotice.getTitle());
        } else {
            boolean hasUrlJump = !TextUtils.isEmpty(initNotice.getUrl());
            String buttonText = hasUrlJump ? "查看详情" : "好的, 我知道了";
            DialogHelper.showTipsOnlyNoCancel(context, initNotice.getTitle(), initNotice.getContent(), buttonText)
                    .setOnConfirmListener(new TipsDialog.TipsActionListener() {
                        @Override
                        public void onConfirm() {
                            if (hasUrlJump) {
                                ApiClient.getInstance(context).sendNoticeLog(1, initNotice.getId(), "0");
                                // A urlType of "1" opens the URL through an ACTION_VIEW intent;
                                // every other value loads it in CommonWebviewActivity with flag 1.
                                if ("1".equals(initNotice.getUrlType())) {
                                    //外部浏览器
                                    Uri uri = Uri.parse(initNotice.getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, CommonWebviewActivity.class);
                                    intent.putExtra("webview_url", initNotice.getUrl());
                                    intent.putExtra("flag", 1);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
        }
    }

    protected static void getAutoPhoneLoginToken(final Context context) {
        JGMannage.getInstance().init(context, new JGVerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                isAutoPhoneLogin = code == 6000;
            }

            @Override
            public void onEvent(int cmd, String msg) {
            }

            @Override
            public void onClicked(boolean isTerminated) {
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to the service; it can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.d("CallbackResultService onCreate");
    }


    private void startForeground() {
        try {
            // The channel ID is the package name plus ".fusion", for example "a.b.fusion"; the
            // channel and the foreground call happen only on API 26 and above, and any exception
            // is caught and printed.
            String channelId = getPackageName() + ".fusion";
            String name = com.dalsavia.sdk.util.Utils.getAppName(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                Notification notification = new NotificationCompat.Builder(this, channelId).build();
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Passing false leaves any foreground notification on screen while the service leaves the
        // foreground state.
        stopForeground(false);

        Logger.d("CallbackResultService onDestroy");
        stopRedDotTask();
        stopLoggerTask();

        super.onDestroy();
    }

    public static void startRedDotTask(Context context) {
        Logger.d("startRedDotTask");
        // The timer is created once per process; while the static field is non-null, further calls
        // do nothing.
        if (redDotTimer == null) {
            TimerTask redDotTimerTask = new RedDotTimerTask(context);
            redDotTimer = new Timer(true);
            // A daemon timer with a delay of 0 fires immediately and then repeats every 10 × 60 ×
            // 1000 = 600000 ms, which is ten minutes.
            redDotTimer.schedule(redDotTimerTask, 0L, 10 * 60 * 1000L);
        }
    }

    public void stopRedDotTask() {
        if (redDotTimer != null) {
            redDotTimer.cancel();
        }
    }

    private static class RedDotTimerTask extends TimerTask {
        private Context mContext;

        public RedDotTimerTask(Context context) {
            this.mContext = context;
        }

        /**
         * Runs on the timer's background thread; it uses the context captured when the timer was
         * started.
         */
        @Override
        public void run() {
            ApiClient.getInstance(mContext).redDotUpdate(mContext, new RedDotUpdateCallback() {
                @Override
                public void onFinish(boolean isChangesAnno, boolean isChangesActivity) {
                    // The floating ball's red dot is updated only when announcements or activities
                    // changed; otherwise the run just logs.
                    if (isChangesAnno || isChangesActivity) {
                        //悬浮球红点出现
                        Logger.d("检测到红点需要更新");
                        FlyingBall.getInstance().displayRedDot(isChangesAnno, isChangesActivity);
                    } else {
                        Logger.d("红点无需更新");
                    }
                }
            });
        }
    }

    /**
     * An existing mSession is never replaced. Otherwise the first stored session wins, and only
     * when none are stored is a session built from the saved UserInfo name and password and
     * written back to the database.
     */
    public static void autoLoadUser(Context context) {
        //自动登录
        UserDataBase database = UserDataBase.getInstance(context);
            if (mSession == null) {
                Session[] sessions = database.getAllSessions();
                if (sessions != null && sessions.length > 0) {
                    Logger.d("sessions==");
                    mSession = sessions[0];
                } else {
                    UserInfo userInfo = FileUtil.getUserInfo(context);
                    Logger.d("userInfo==userInfo");
                    if (userInfo != null) {
                        mSession = new Session();
                        mSession.userName = userInfo.getUserName();
                        mSession.password = userInfo.getUserPassword();
                        database.update(mSession);
                    }
                }
            } else {
                Logger.d("init no user");
            }
    }

    public static void startLoggerTask(Context context) {
        if (loggerTimer == null) {
            TimerTask loggerTimerTask = new LoggerTimerTask(context);
            loggerTimer = new Timer(true);
            // Fires at once, then every 3 × 60 × 1000 = 180000 ms, which is three minutes; like
            // the red-dot timer, it is created only once while the field is non-null.
            loggerTimer.schedule(loggerTimerTask, 0L, 3 * 60 * 1000);
        }
    }

    public void stopLoggerTask() {
        if (loggerTimer != null) {
            loggerTimer.cancel();
        }
    }

    private static class LoggerTimerTask extends TimerTask {
        private Context mContext;

        public LoggerTimerTask(Context context) {
            this.mContext = context;
        }

        @Override
        public void run() {
            // Each tick sends all three log batches in this order: floating view, then login and
            // registration, then menu.
            ApiClient.getInstance(mContext).sendFloatViewLog();
            ApiClient.getInstance(mContext).sendLoginRegisterLog();
            ApiClient.getInstance(mContext).sendMenuLog();
        }
    }
}
