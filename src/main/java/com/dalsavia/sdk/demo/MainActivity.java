/*
 * Demo screen that drives the QjUnionSdk singleton. onCreate forwards the creation callback to the
 * SDK, wires the buttons, fills the edit fields from manifest meta-data, and calls initSDK with
 * one listener that receives the SDK's results. The listener callbacks hand their outcome text to
 * addRet, which posts a Message to handler, so tv_ret is only updated on the thread that created
 * the activity. Button clicks build pay, withdrawal or role-data parameter objects from mostly
 * fixed sample values and pass them to the SDK. The activity overrides forward their arguments to
 * the SDK, and initSuc and userId are state written by the listener and read or cleared elsewhere.
 */
package com.dalsavia.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsavia.base.communal.utils.various.DevicesInfo;
import com.dalsavia.base.communal.utils.various.GsonUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.means.callback.DalsaViaListener;
import com.dalsavia.base.means.proxy.QjUnionPayParams;
import com.dalsavia.base.means.proxy.QjUnionSdk;
import com.dalsavia.base.means.proxy.QjUnionWithdrawalParams;
import com.dalsavia.base.means.proxy.QjUserExtraData;
import com.dalsavia.sdk.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

    private String TAG = "qiji_game_sdk";
    private Activity activity;
    /**
     * Assigned only in onLoginSuc once every required key is present; reset to empty on login
     * failure and on logout.
     */
    private String userId = "";
    private String appId = "";
    private String appName = "";
    /**
     * Gates the login button: set true by the initSuc callback and false by initFailed.
     */
    private boolean initSuc = false;
    private EditText mAppIdEt;
    private EditText mAppNameEt;
    private TextView tv_ret;
    private String forum;

    private EditText mTrackAppKeyEt;
    /**
     * Holds every result line received so far; the handler appends to it and redisplays the whole
     * text, so tv_ret shows the full history under this header.
     */
    private StringBuffer stringBuffer = new StringBuffer("============结果公示===============");

    /**
     * Safe to call from any thread because it only posts msg; the text is appended later by
     * handler, in the order the messages were sent.
     */
    private void addRet(String msg) {
        Message message = new Message();
        message.obj = msg;
        handler.sendMessage(message);
    }


    /**
     * Created in a field initializer, so it binds to the Looper of the thread constructing the
     * activity. obj must be a String, and returning true marks the message as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String s = (String) message.obj;
            stringBuffer.append(s).append("\n");
            tv_ret.setText(stringBuffer.toString());
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // openFullScreenModel also requests FEATURE_NO_TITLE, so like the line above it must run
        // before setContentView; window features cannot be requested once content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            openFullScreenModel(this);
        }

        setContentView(R.layout.qiji_activity_main);

        // Every SDK call receives this reference, so it must be set before the SDK onCreate,
        // before initView (which reads meta-data through it) and before initSdk.
        activity = MainActivity.this;

        //调用QjUnionSdk的onCreate回调
        QjUnionSdk.getInstance().onCreate(activity, savedInstanceState);

        //初始化界面
        initView();

        //手动初始化
        initSdk();

    }


    /**
     * Renders the map from DevicesInfo.get() as a JSON object and adds it as a result line; below
     * API 23 it reports nothing.
     */
    private void initDeviceInfo() {
        DevicesInfo devicesInfo = new DevicesInfo(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Map<String, String> map = devicesInfo.get();


            JSONObject jsonObject = new JSONObject(map);
            addRet("设备信息" + jsonObject.toString());

        }

    }


    /**
     * android9 支持全面屏
     */
    public void openFullScreenModel(Activity activity) {
        //隐藏标题栏
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        //延伸显示区域到耳朵区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The layoutInDisplayCutoutMode field exists from API 28, hence the version check even
            // inside this method.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        activity.getWindow().setAttributes(lp);

        //隐藏虚拟按键
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN  //全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // uiOptions keeps the decor view's current flags and adds the hide-navigation and
        // fullscreen ones. Without an immersive flag, the system clears hidden navigation on the
        // next touch.
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    // 隐藏状态栏和底部栏
    public void hideNavigationBarStatusBar(boolean hasFocus) {
        // Unlike openFullScreenModel, this replaces all system UI flags instead of adding to the
        // current ones. It does nothing unless the window has focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Each button uses this activity as its listener, so every id registered here needs a matching
     * branch in onClick.
     */
    private void initView() {
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.bt_init).setOnClickListener(this);
        findViewById(R.id.logout_user).setOnClickListener(this);
        findViewById(R.id.bind_alipay_account).setOnClickListener(this);
        findViewById(R.id.switch_user).setOnClickListener(this);
        findViewById(R.id.sub_data).setOnClickListener(this);
        findViewById(R.id.sub_create).setOnClickListener(this);
        findViewById(R.id.exit_game).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.sub_update).setOnClickListener(this);
        findViewById(R.id.bt_person_save).setOnClickListener(this);
        money_et = findViewById(R.id.money_et);


        mAppIdEt = findViewById(R.id.et_tt_app_id);
        mAppNameEt = findViewById(R.id.et_tt_app_name);
        mTrackAppKeyEt = findViewById(R.id.et_track_app_key);

        tv_ret = findViewById(R.id.tv_ret);
        findViewById(R.id.btn_init_tt).setOnClickListener(this);

        // If getMetaString returns null, the "" + prefix turns appId into the text "null", while
        // appName and appkey stay null.
        appId = "" + ManifestUtil.getMetaString(activity, "qj_tt_app_id");
        appName = ManifestUtil.getMetaString(activity, "qj_tt_app_name");
        String appkey = ManifestUtil.getMetaString(activity, "naf_track_appkey");


        mAppIdEt.setText(appId);
        mAppNameEt.setText(appName);
        mTrackAppKeyEt.setText(appkey);
    }


    /**
     * Can run again from the bt_init button. Each call registers a fresh listener, and init,
     * login, logout, pay and exit outcomes arrive through its callbacks rather than as return
     * values.
     */
    private void initSdk() {
        Log.i(TAG, "initSdk...");
        QjUnionSdk.getInstance().initSDK(activity, new DalsaViaListener() {
            @Override
            public void initSuc(String msg) {
                initSuc = true;


                //在子线程中延迟调用登录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);

                            //调用登录
                            QjUnionSdk.getInstance().loginSDK(activity);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                addRet("收到回调初始化成功: " + msg);
                Logger.e("Fusion_sdk", "收到回调初始化成功: " + msg);
            }

            @Override
            public void initFailed(String msg) {
                initSuc = false;
                Log.i(TAG, "reason = " + msg);
                addRet("收到回调初始化失败: " + msg);
            }

            @Override
            public void onLoginSuc(String msg) {
                addRet("收到回调登录成功 " + msg);
                try {
                    // msg must be a JSON object. getString throws JSONException on an absent key,
                    // so all nine keys, from userId through age, must be present.
                    JSONObject jsonObject = new JSONObject(msg);
                    String userId = jsonObject.getString("userId");
                    //缺少任一字段时抛出异常，不记录userId
                    jsonObject.getString("new_sign");
                    jsonObject.getString("timestamp");
                    jsonObject.getString("cp_ext");
                    jsonObject.getString("guid");
                    jsonObject.getString("channelId");
                    jsonObject.getString("channelVersion");
                    jsonObject.getString("packageId");
                    jsonObject.getString("age");
                    // The local userId shadows the field, so the field is written explicitly
                    // through MainActivity.this, and only after every check has passed.
                    MainActivity.this.userId = userId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(String msg) {
                addRet("收到回调登录失败 " + msg);
                userId = "";
            }

            @Override
            public void onLogout(boolean switchAccount) {
                addRet("收到回调登出 " + switchAccount);
                // userId is cleared for both switch and plain logout.
                userId = "";
                if (switchAccount == true) {
                    //玩家点击登出了，立即返回登录界面
                    QjUnionSdk.getInstance().loginSDK(activity);
                }
            }

            @Override
            public void onPaySuc(String msg) {
                addRet("收到回调支付成功:" + msg);
            }

            @Override
            public void onPayFail(String msg) {
                addRet("收到回调支付失败:" + msg);
            }

            @Override
            public void onExit() {
                addRet("收到回调退出 " + "onExit");
                //退出角色
                QjUnionSdk.getInstance().submitDataSDK(activity,createUserPrams(5,10));
                // finish closes this activity, finishAffinity closes the rest of its task, and
                // System.exit(0) then ends the process, so nothing after it runs.
                finish();
                finishAffinity();
                System.exit(0);

            }

            @Override
            public void onResult(int code, String msg) {
                addRet("收到回调其他 " + "code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * Starts at 1 and only grows, by one per sub_update click. The other role reports send a fixed
     * level of 10.
     */
    int level = 1;
    private EditText money_et;

    /**
     * Overwritten with a time-based id each time pay or withdrawal parameters are built.
     */
    String orderId = "1234567890";

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no branch is ignored.
        int id = view.getId();
        if (id == R.id.bt_init) {
            initSdk();
        } else if (id == R.id.login) {
            // Until an initSuc callback has arrived, a login click only writes a debug log.
            if (initSuc == true) {
                QjUnionSdk.getInstance().loginSDK(activity);
            } else {
                Logger.d(TAG, "has not init suc");
            }
        } else if (id == R.id.logout_user) {
            QjUnionSdk.getInstance().logoutSDK(activity, false);
        } else if (id == R.id.switch_user) {
            QjUnionSdk.getInstance().logoutSDK(activity, true);
        } else if (id == R.id.bind_alipay_account) {
            QjUnionSdk.getInstance().withdrawalSDK(activity, createWithdrawalParams());
        } else if (id == R.id.sub_data) {
            QjUnionSdk.getInstance().submitDataSDK(activity, createUserPrams(3, 10));
        } else if (id == R.id.sub_create) {
            QjUnionSdk.getInstance().submitDataSDK(activity, createUserPrams(2, 10));
        } else if (id == R.id.sub_update) {
            // level is incremented before the report, so the first click sends 2, the next 3, and
            // so on.
            level+=1;
            Logger.d(TAG,"role_level:"+level);
            QjUnionSdk.getInstance().submitDataSDK(activity, createUserPrams(4, level));
        } else if (id == R.id.exit_game) {
            QjUnionSdk.getInstance().exitSDK(activity);
        } else if (id == R.id.btn_pay) {
            QjUnionPayParams payParams;
            // createPayParams parses money_et twice. A NumberFormatException from either parse
            // aborts the payment with a toast, and paySDK is not called.
            try {
                payParams = createPayParams();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的金额！", Toast.LENGTH_SHORT).show();
                return;
            }
            QjUnionSdk.getInstance().paySDK(activity, payParams);
        } else if (id == R.id.btn_init_tt) {
            String tipsAppID = mAppIdEt.getText().toString().trim();
            String tipsAppName = mAppNameEt.getText().toString().trim();
            // Both trimmed fields must be non-empty, otherwise nothing is saved.
            if (TextUtils.isEmpty(tipsAppID) || TextUtils.isEmpty(tipsAppName)) {
                Toast.makeText(this, "头条参数不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                // The values are only written through SpUtils; no SDK call is made on this path.
                SpUtils.setStringValue(activity, "tt_app_id", tipsAppID);
                SpUtils.setStringValue(activity, "tt_app_name", tipsAppName);
            }
        } else if (id == R.id.bt_person_save) {
            Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The order id becomes the current time in milliseconds as decimal text. Per-unit and total
     * price both come from money_et, so text "6" gives per_price 6 and totalPrice 6 with buyNum 1.
     */
    private QjUnionPayParams createPayParams() {
        orderId = String.valueOf(System.currentTimeMillis());
        QjUnionPayParams qjUnionPayParams = new QjUnionPayParams();
        qjUnionPayParams.setBuyNum(1);
        qjUnionPayParams.setCallBackUrl("https://pay.example/success.php");
        qjUnionPayParams.setExtension("111111");
        qjUnionPayParams.setOrderId(orderId);
        qjUnionPayParams.setPartyName("武当派");
        // money_et must hold a plain integer. parseInt throws NumberFormatException on empty or
        // non-numeric text; the pay click catches it and shows a toast.
        qjUnionPayParams.setPer_price(Integer.parseInt(money_et.getText().toString()));
        qjUnionPayParams.setProductDesc("一锭做工完美的金元宝");
        qjUnionPayParams.setProductId("xianyu.85.7.8.88");
        qjUnionPayParams.setProductName("元宝");
        qjUnionPayParams.setRatio(10);
        qjUnionPayParams.setRemainCoinNum(5000);
        qjUnionPayParams.setRoleId("123");
        qjUnionPayParams.setRoleLevel(100);
        qjUnionPayParams.setRoleName("班ellor");
        qjUnionPayParams.setServerId("1");
        qjUnionPayParams.setServerName("华中区");
        qjUnionPayParams.setTime(System.currentTimeMillis());
        qjUnionPayParams.setTotalPrice(Integer.parseInt(money_et.getText().toString()));
        qjUnionPayParams.setVip("12");

        // The JSON string is built only for the debug log; the object itself is returned.
        String payParams = GsonUtil.GsonToString(qjUnionPayParams);
        Logger.d(TAG, "支付参数:" + payParams);

        return qjUnionPayParams;
    }


    private QjUnionWithdrawalParams createWithdrawalParams() {
        // A trailing underscore is appended, so a time of 1234 ms gives "1234_", unlike the plain
        // pay order id.
        orderId = System.currentTimeMillis() + "_";
        QjUnionWithdrawalParams qjUnionWithdrawalParams = new QjUnionWithdrawalParams();
        qjUnionWithdrawalParams.setCallBackUrl("https://pay.example/success.php");
        qjUnionWithdrawalParams.setExtension("111111");
        qjUnionWithdrawalParams.setOrderId(orderId);
        qjUnionWithdrawalParams.setProductId("2");
        qjUnionWithdrawalParams.setProductDesc("注册登录即送0.1元红包");
        qjUnionWithdrawalParams.setProductName("新用户红包");
        qjUnionWithdrawalParams.setRoleId("123");
        qjUnionWithdrawalParams.setRoleLevel(100);
        qjUnionWithdrawalParams.setRoleName("无大师");
        qjUnionWithdrawalParams.setServerId(1);
        qjUnionWithdrawalParams.setServerName("区服一");
        qjUnionWithdrawalParams.setTime(System.currentTimeMillis());
        qjUnionWithdrawalParams.setBuyNum(1);
        // The amounts are fixed: 10 per unit for one unit, totalling 10.
        qjUnionWithdrawalParams.setPer_price(10);
        qjUnionWithdrawalParams.setTotalPrice(10);

        String withdrawalParams = GsonUtil.GsonToString(qjUnionWithdrawalParams);
        Logger.d(TAG, "提现参数:" + withdrawalParams);

        return qjUnionWithdrawalParams;
    }

    /**
     * type goes straight to setDataType; the callers pass 2 for sub_create, 3 for sub_data, 4 for
     * sub_update and 5 from onExit. Apart from level and the two second-based times, every field
     * is fixed sample data.
     */
    private QjUserExtraData createUserPrams(int type, int level) {
        QjUserExtraData qjUserExtraData = new QjUserExtraData();
        qjUserExtraData.setDataType(type);
        qjUserExtraData.setServerId(1);
        qjUserExtraData.setServerName("华中区");
        qjUserExtraData.setRoleId("262262");
        qjUserExtraData.setRoleName("班ellor");
        qjUserExtraData.setRoleLevel(level);
        qjUserExtraData.setProfessionId("2");
        qjUserExtraData.setProfession("刺客");
        qjUserExtraData.setPower(1);
        qjUserExtraData.setVip(5);
        qjUserExtraData.setRoleGender("女");
        qjUserExtraData.setPayTotal(2000);
        qjUserExtraData.setRemainCoinNum(5000);
        qjUserExtraData.setPartyId("634545646546546546546");
        qjUserExtraData.setPartyName("武当派");
        qjUserExtraData.setPartyRoleId(1);
        qjUserExtraData.setPartyRoleName("武当-大师兄");

        // Seconds since the epoch, narrowed to int; the create time and level-up time are both the
        // moment this object is built.
        qjUserExtraData.setRoleCreateTime((int) (System.currentTimeMillis() / 1000));
        // Balances are sent as one JSON array string with the coin entry first and the diamond
        // entry second, each holding id, name and amount as strings.
        JSONArray balances = new JSONArray();
        JSONObject coinBalance = new JSONObject();
        JSONObject diamondBalance = new JSONObject();

        try {
            coinBalance.put("balanceid", "1");
            coinBalance.put("balancename", "元宝");
            coinBalance.put("balancenum", "5000");

            diamondBalance.put("balanceid", "2");
            diamondBalance.put("balancename", "钻石");
            diamondBalance.put("balancenum", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        balances.put(coinBalance).put(diamondBalance);
        qjUserExtraData.setBanlance(balances.toString());

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("transform_level", "0");

        qjUserExtraData.setSpare(hashMap);
        // Friendships use the same pattern: an array string with two entries, each giving roleid,
        // intimacy, nexusid and nexusname.
        JSONArray friendShips = new JSONArray();
        JSONObject spouse = new JSONObject();
        JSONObject fellowDisciple = new JSONObject();

        try {
            spouse.put("roleid", "150");
            spouse.put("intimacy", "100");
            spouse.put("nexusid", "1");
            spouse.put("nexusname", "夫妻");

            fellowDisciple.put("roleid", "151");
            fellowDisciple.put("intimacy", "2");
            fellowDisciple.put("nexusid", "6");
            fellowDisciple.put("nexusname", "师兄弟");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        friendShips.put(spouse).put(fellowDisciple);
        qjUserExtraData.setFriendShip(friendShips.toString());

        qjUserExtraData.setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000));

        qjUserExtraData.setTask_id(11);
        qjUserExtraData.setTask_name("追查凶手");
        qjUserExtraData.setTask_status(1);

        qjUserExtraData.setHonor_id(1);
        qjUserExtraData.setHonor_name("晋升副掌门");

        String userExtraData = GsonUtil.GsonToString(qjUserExtraData);
        Logger.d(TAG, "上报参数:" + userExtraData);

        return qjUserExtraData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Most overrides below call super first, then pass the same arguments to the SDK along
        // with activity.
        QjUnionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    // 按了back键
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity here. The SDK is
        // told about the press, and then exitSDK is requested.
        QjUnionSdk.getInstance().onBackPressed(activity);
        //退出游戏
        QjUnionSdk.getInstance().exitSDK(activity);
    }

    // 配置改变了
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QjUnionSdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    // 活动开始
    @Override
    protected void onStart() {
        super.onStart();
        QjUnionSdk.getInstance().onStart(activity);
    }

    // 数据保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        QjUnionSdk.getInstance().onSaveInstanceState(activity, outState);
    }

    // 活动onPause
    @Override
    protected void onPause() {
        super.onPause();
        QjUnionSdk.getInstance().onPause(activity);
    }

    // 活动onResume
    @Override
    protected void onResume() {
        super.onResume();
        QjUnionSdk.getInstance().onResume(activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QjUnionSdk.getInstance().onNewIntent(activity, intent);
    }

    // 所需申请的权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QjUnionSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    // 活动onStop
    @Override
    protected void onStop() {
        super.onStop();
        QjUnionSdk.getInstance().onStop(activity);
    }

    // 释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QjUnionSdk.getInstance().onDestroy(activity);
    }

    // onRestart
    @Override
    protected void onRestart() {
        super.onRestart();
        QjUnionSdk.getInstance().onRestart(activity);
    }

    // 固定保存
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This persistable variant forwards only outState; outPersistentState is not passed to the
        // SDK.
        QjUnionSdk.getInstance().onSaveInstanceState(activity, outState);
    }

    // 窗口焦点改变
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QjUnionSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

}
