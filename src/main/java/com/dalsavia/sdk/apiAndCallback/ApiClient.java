/*
 * Builds the encrypted request URLs that an Android game SDK sends to its server, uploads its
 * usage logs, and loads remote images into views. Each request builder fills a JSONObject with
 * fields for that call, appends the shared device and game fields from getCommonsdkParms, then
 * passes the JSON text to getDataUrl. getDataUrl encrypts it with a key derived from the current
 * second, and getUrl joins ct, ac, p and ts onto a base URL. The static fromId and gameId are set
 * by init and read by every later builder, so init should run first. Log uploads and the red-dot
 * check go through getHttpRequest, and their replies return to one main-thread handler, which
 * clears local logs only after the server reports success.
 */
package com.dalsavia.sdk.apiAndCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalsavia.base.communal.primary.PolymerParams;
import com.dalsavia.base.communal.utils.various.DevicesUtils;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.communal.utils.various.PhoneInfo;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.db.UserDataBase;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.sdk.entry.Session;
import com.dalsavia.sdk.entry.User;
import com.dalsavia.sdk.entry.UserInfo;
import com.dalsavia.sdk.http.HttpRequestManager;
import com.dalsavia.sdk.http.ResponseErrorListener;
import com.dalsavia.sdk.http.ResponseListener;
import com.dalsavia.base.communal.utils.EmulatorCheck;
import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.sdk.util.FileUtil;
import com.dalsavia.sdk.util.LogUtil;
import com.dalsavia.sdk.util.PhoneInfoUtil;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.sdk.util.StrUtil;
import com.dalsavia.sdk.util.UserFileUtil;
import com.dalsavia.sdk.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; the protected constructor lets subclasses
 * reuse the request builders and URL assembly.
 */
public class ApiClient {

    protected Context mContext;
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ApiClient appClient;
    /**
     * Written by init and sent as package_id in every common parameter block.
     */
    protected static String fromId;
    /**
     * Written by init; used as game_id in request bodies and as the key the red-dot handler looks
     * up in the update JSON.
     */
    protected static String gameId;
    /**
     * Read into the web center parameters as game_name.
     */
    protected static String gameName;

    /**
     * Bitmap cache keyed by image URL, shared by both image loaders and written from worker
     * threads, hence the synchronized wrapper; entries are never removed, so a fallback bitmap
     * stored under a URL stays there.
     */
    Map<String, Bitmap> mapBitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Passed to LogUtil.generateFloatViewLog; starts true and becomes false after the first
     * float-view log upload that the server accepts.
     */
    private boolean firstSend = true;

    /**
     * Receiver of the red-dot result; replaced on each redDotUpdate call and read on the main
     * thread by case 4 of the handler.
     */
    public RedDotUpdateCallback mCallback;

    /**
     * The context is kept for preferences, files, resources and connectivity lookups.
     */
    protected ApiClient(Context context) {
        mContext = context;
    }

    /**
     * Returns the same instance on every call; only the context from the first call is stored, and
     * later ones are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (appClient == null) {
            appClient = new ApiClient(context);
        }
        return appClient;
    }

    /**
     * 获取公共参数
     */
    public void getCommonsdkParms(JSONObject map) {
        // Fills the device and game fields shared by every request into the caller's object,
        // overwriting keys that have the same name. JSONObject.put removes a key when the value is
        // null, so before init sets fromId and gameId, package_id and game_id are left out. imei,
        // mac, device, screen and model come through getRealParm, so after the first call they are
        // read from stored preferences rather than queried again.
        try {
            map.put("package_id", fromId);
            map.put("game_id", gameId);
            map.put("imei", getRealParm("imei"));
            map.put("mac", getRealParm("mac"));
            map.put("device", getRealParm("device"));
            map.put("screen", getRealParm("screen"));
            map.put("model", getRealParm("model"));
            map.put("platform", "2"); // 安卓
            map.put("system", PhoneInfoUtil.getPhoneSystem());
            map.put("system_language", Locale.getDefault().getLanguage());
            map.put("net", PhoneInfoUtil.getNet(mContext));
            map.put("operator", PhoneInfoUtil.getOper(mContext));
            map.put("location", PhoneInfoUtil.getLocation(mContext));
            map.put("game_version", ManifestUtil.getVersionName(mContext));
            map.put("simulator", PhoneInfo.getInstance(mContext).isEmulator);
            map.put("isroot", PhoneInfo.getInstance(mContext).isRoot);
            map.put("is_qemu", EmulatorCheck.pingQemu() + "");
            map.put("cpuinfo", DevicesUtils.getSimpleCpuInfo());
            map.put("has_x86", EmulatorCheck.checkX86() ? "1" : "0");
            map.put("has_lightsensor",
                    DevicesUtils.hasLightSensorManager(mContext) ? "1" : "0");
            map.put("has_bin", EmulatorCheck.checkStaticBin() ? "1" : "0");
            map.put("abis", PhoneInfo.getInstance(mContext).abi);

            // utma uses a stored preference value when one exists; otherwise it repeats the device
            // value, which itself prefers the utma file.
            String utma = SpUtils.getString(mContext, "utma");
            map.put("utma", TextUtils.isEmpty(utma) ? getRealParm("device") : utma); // 单独参数
            map.put("version", "2.8");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 中心页面参数
     */
    public void getWebviewCommonsdkParms(JSONObject map) {
        // Builds the smaller field set for the web center page: fixed channel values, the stored
        // package and game ids, and the fusion game id from PolymerParams under game_id, while the
        // SDK's own game id goes under pf_game_id.
        try {
            map.put("channel", "qiji");
            map.put("channel_id", "0");
            map.put("game_name", gameName);
            map.put("package_id", fromId);
            map.put("pf_game_id", gameId);
            map.put("game_id", PolymerParams.getInstance().getFusionGameId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取真实的参数
     *
     * @param key 关键字
     * @return 真实参数
     */
    private String getRealParm(String key) {
        // Resolution order: for device only, the value saved in the utma file wins; then any
        // securely stored preference value; and only then a fresh read from the phone, which is
        // written back to preferences so later calls skip the lookup.
        if (key.equals("device")) {
            String utmaInfo = FileUtil.getUtmaInfo(mContext);
            if (!TextUtils.isEmpty(utmaInfo)) {
                return utmaInfo;
            }
        }
        // An empty stored value counts as missing, so a key whose phone lookup returned empty is
        // looked up again on every call.
        String value = SpUtils.getSecureStringValue(mContext, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // Keys other than the five listed leave value null, and that null is what gets stored and
        // returned.
        if (key.equals("imei")) {
            value = PhoneInfoUtil.getImeiCode(mContext);
        } else if (key.equals("mac")) {
            value = PhoneInfoUtil.getMacAddress(mContext);
        } else if (key.equals("device")) {
            value = PhoneInfoUtil.getDeviceCode(mContext);
            // A freshly computed device code is also written to the utma file, so the first branch
            // finds it next time.
            FileUtil.saveUtmaInfo(mContext, value);
        } else if (key.equals("screen")) {
            value = PhoneInfoUtil.getDisplay(mContext);
        } else if (key.equals("model")) {
            value = PhoneInfoUtil.getPhoneType();
            // Long model names are cut to 20 characters; for example, a 26-character model string
            // keeps only its first 20.
            if (value != null && value.length() > 20) {
                value = value.substring(0, 20);
            }
        }
        SpUtils.setSecureStringValue(mContext, key, value);
        return value;
    }

    /**
     * 获取初始化参数
     *
     * @param fromID 渠道id
     * @param gameId 游戏id
     * @return
     */
    public String init(String fromID, String gameId) {
        // Stores the package and game ids in static fields before building, because
        // getCommonsdkParms and every later builder read them from there.
        fromId = fromID;
        ApiClient.gameId = gameId;
        JSONObject jsonObject = new JSONObject();
        getCommonsdkParms(jsonObject);
        Logger.d("init params: " + jsonObject.toString());

        // The init request has ct set to init and no ac, since getDataUrl drops an empty ac.
        String url = getDataUrl(jsonObject.toString(), "init", "", false);
        Logger.d("init url: " + url);
        return url;
    }

    /**
     * 充值版本
     *
     * @param params
     */
    private void getChargeVersion(HashMap<String, String> params) {
        // Adds the version of the package cn.md.charge.widget to params. When that package is
        // missing, or its name lookup yields null or an empty first element, the defaults
        // versionCode 1 and versionName 1.0 are used.
        if (!Utils.isPackageInstalled(mContext, "cn.md.charge.widget")) {
            params.put("versionCode", "1");
            params.put("versionName", "1.0");
        } else {
            String[] codename = Utils.getNameCode(mContext,
                    "cn.md.charge.widget");
            // 设置默认的version
            if (codename == null || TextUtils.isEmpty(codename[0])) {
                params.put("versionCode", "1");
                params.put("versionName", "1.0");
            } else {
                // Element 0 of the lookup result is treated as the version name and element 1 as
                // the version code.
                params.put("versionName", codename[0]);
                params.put("versionCode", codename[1]);
            }
        }
    }

    /**
     * 检查红点更新，结果在 handler 中处理
     */
    public void redDotUpdate(final Context context, final RedDotUpdateCallback callback) {
        // The callback is kept in a field because the reply is handled later by the shared
        // handler, not here; type 4 routes the reply to the red-dot branch.
        mCallback = callback;
        getHttpRequest(4, "https://sdk-update.example/update.json");
    }

    /**
     * 常规登录注册
     *
     * @param account
     * @param password
     * @param isauto
     * @return
     */
    public String register(String account, String password, int isauto) {
        // Account-and-password registration: mode 0, no real-name fields, and isauto passed
        // through.
        return register(0, account, password, "", "", "", "", false, "", "", isauto);
    }

    /**
     * 免密登陆
     *
     * @param phone
     * @param code
     * @param code_sign
     * @param codeTimeout
     * @return
     */
    public String register(String phone, String code, String code_sign, String codeTimeout) {
        // Phone-code registration: mode 1 with the phone used as the account, and isauto fixed at
        // 0.
        return register(1, "", "", phone, code, code_sign, codeTimeout, false, "", "", 0);
    }

    /**
     * 注册时的实名认证
     */
    public String registerRealName(String account, String password, String real_name,
                                   String id_number) {
        // Account registration that also sends real_name and id_number.
        return register(0, account, password, "", "", "", "", true, real_name, id_number, 0);
    }

    /**
     * 手机号注册时的实名认证
     */
    public String registerRealName(String phone, String code, String code_sign, String codeTimeout,
                                   String real_name, String id_number) {
        // Phone-code registration that also sends real_name and id_number.
        return register(1, "", "", phone, code, code_sign, codeTimeout, true, real_name, id_number, 0);
    }

    /**
     * 获取注册参数
     *
     * @param mode          1 : 手机注册 0:用户名注册
     * @param account       账号
     * @param password      密码
     * @param phone
     * @param code
     * @param codeSign
     * @param codeTimeout
     * @param realNameCheck 是否实名认证
     * @param realName
     * @param idNumber
     * @return
     */
    public String register(int mode, String account, String password, String phone, String code,
                           String codeSign, String codeTimeout, boolean realNameCheck, String realName, String idNumber, int isauto) {
        // Mode 0 sends account and password; any other mode sends the phone as account plus code,
        // code_sign and code_timeout. Real-name fields are added only when realNameCheck is true,
        // and the three init configuration values only once CallbackResultService.initResult
        // exists. An empty string is returned if a JSONException interrupts building.
        try {
            JSONObject map = new JSONObject();
            map.put("mode", mode);
            map.put("isauto", isauto);
            if (mode == 0) {
                map.put("account", account);
                map.put("password", password);
            } else {
                map.put("account", phone);
                map.put("code", code);
                map.put("code_sign", codeSign);
                map.put("code_timeout", codeTimeout);
            }
            if (realNameCheck) {
                map.put("real_name", realName);
                map.put("id_number", idNumber);
            }

            if (CallbackResultService.initResult != null) {
                map.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
                map.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
                map.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
            }
            // Common fields are added last, so they overwrite any call-specific key with the same
            // name.
            getCommonsdkParms(map);

            // The log line goes through withoutPassword so the plaintext password stays out of
            // debug output.
            Logger.d("register params: " + withoutPassword(map));
            // 获取数据
            String url = getDataUrl(map.toString(), "user", "register", false);
            Logger.d("register url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 日志输出用的参数，不含密码
     */
    private static String withoutPassword(JSONObject map) {
        // Works on a re-parsed copy so that removing password leaves the map that will be sent
        // unchanged; returns an empty string if the copy cannot be parsed.
        try {
            JSONObject copy = new JSONObject(map.toString());
            copy.remove("password");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 获取用户登录参数
     *
     * @param account
     * @param password
     * @return
     */
    public String login(String account, String password) {
        // Account login with mode 0 and no phone fields.
        return login(0, account, password, "", "", "", "");
    }

    /**
     * Callback form of account login; delegates to the eight-argument overload with mode 0.
     */
    public void login(String account, String password, ApiCallBack callBack) {
        login(0, account, password, "", "", "", "", callBack);
    }

    /**
     * 免密登录
     *
     * @param phone
     * @param code
     * @param code_sign
     * @param codeTimeout
     * @return
     */

    public String login(String phone, String code, String code_sign, String codeTimeout) {
        // Phone-code login with mode 1, using the phone as the account.
        return login(1, "", "", phone, code, code_sign, codeTimeout);
    }

    /**
     * Builds the same login body as the seven-argument overload but calls getDataUrl with empty ct
     * and ac, and the resulting URL is only written to the debug log.
     */
    public void login(int mode, String account, String password, String phone, String code,
                      String codeSign, String codeTimeout, ApiCallBack callBack) {
        try {
            JSONObject map = new JSONObject();
            long timestamp = System.currentTimeMillis() / 1000;
            String uuid = timestamp + "";
            String encode = EncoderUtil.encodeByMD5(uuid);
            String key = encode + encode;
            key = StrUtil.getEvenStr(key);
            map.put("mode", mode);
            if (mode == 0) {
                map.put("account", account);
                map.put("password", password);
            } else {
                map.put("account", phone);
                map.put("code", code);
                map.put("code_sign", codeSign);
                map.put("code_timeout", codeTimeout);
            }

            if (CallbackResultService.initResult != null) {
                map.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
                map.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
                map.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(map);
            Logger.d("login params: " + withoutPassword(map));
            String url = getDataUrl(map.toString(), "", "", false);
            Logger.d("login url: " + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON string into a request URL. The key is encodeByMD5 of the current Unix time in
     * seconds, doubled and passed through StrUtil.getEvenStr, and the same seconds go out as ts.
     * For example, if the clock reads 1500 ms, timestamp is 1, the hash of "1" is joined to
     * itself, and ts=1 is sent beside the encrypted p. decryptResponseResult derives reply keys
     * the same way from a reply's ts.
     */
    public String getDataUrl(String param, String ct, String ac, boolean isRequestLog) {
        long timestamp = System.currentTimeMillis() / 1000;
        String uuid = timestamp + "";
        String encode = EncoderUtil.encodeByMD5(uuid);
        String key = encode + encode;
        key = StrUtil.getEvenStr(key);
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the encrypted form of the JSON is put in the URL, never the plaintext.
        String data = Encryption.encrypt(param, key);
        params.put("ct", ct);
        if (!TextUtils.isEmpty(ac)) {
            params.put("ac", ac);
        }
        // isRequestLog is passed on so getUrl can choose the log base URL instead of the game
        // center one.
        params.put("p", data);
        params.put("ts", timestamp + "");
        return getUrl(params, isRequestLog);
    }


    /**
     * 获取用户登录参数
     *
     * @param mode          1 : 手机注册 0:用户名注册
     * @param account
     * @param password
     * @param phone
     * @param code
     * @param code_sign
     * @param code_timeout
     * @return
     */
    public String login(int mode, String account, String password, String phone, String code,
                        String code_sign, String code_timeout) {
        // Returns the login URL with ct user and ac login, or an empty string if building the JSON
        // fails. The fields follow the same rules as register, without isauto or real-name data.
        try {
            JSONObject map = new JSONObject();
            map.put("mode", mode);
            if (mode == 0) {
                map.put("account", account);
                map.put("password", password);
            } else {
                map.put("account", phone);
                map.put("code", code);
                map.put("code_sign", code_sign);
                map.put("code_timeout", code_timeout);
            }

            if (CallbackResultService.initResult != null) {
                map.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
                map.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
                map.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(map);

            Logger.d("login params: " + withoutPassword(map));
            // 获取数据

            String url = getDataUrl(map.toString(), "user", "login", false);
            Logger.d("login url: " + url);

            return url;

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 本机号码一键登录参数
     *
     * @param loginType
     * @param loginToken
     * @param operator
     * @return
     */
    public String phoneLoginAuth(String loginType, String loginToken, String operator) {
        // One-tap phone login: sends loginType as mode, together with the login token and
        // operator, to the same user/login action as password login.
        try {
            JSONObject map = new JSONObject();
            map.put("mode", loginType);
            map.put("login_token", loginToken);
            map.put("operator", operator);
            getCommonsdkParms(map);
            Logger.d("phoneAutoLogin params: " + map.toString());
            // 获取数据

            String url = getDataUrl(map.toString(), "user", "login", false);
            Logger.d("phoneLoginAuth url: " + url);

            return url;

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 获取发送验证码参数
     *
     * @param mode  发送位置
     * @param phone （手机号）
     * @return
     */
    public String sendCode(int mode, String phone) {

        // pos carries the mode argument; the request uses ct send_code with no ac.
        try {

            JSONObject map = new JSONObject();
            map.put("phone", phone);
            map.put("pos", mode);
            getCommonsdkParms(map);
            Logger.d("send code params: " + map.toString());
            // 获取数据
            String url = getDataUrl(map.toString(), "send_code", "", false);
            Logger.d("send code url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * @param phone
     * @param code
     * @param code_sign
     * @param code_timeout
     * @return String 返回类型
     * @Named 绑定手机号码
     */
    public String bindPhone(String phone, String code, String code_sign, String code_timeout) {
        // user_id comes from CallbackResultService.mSession.sessionId, so a session must exist;
        // when mSession is null, the exception is caught by the broad catch below and an empty
        // string is returned.
        JSONObject map = new JSONObject();
        try {
            map.put("user_id", CallbackResultService.mSession.sessionId);
            map.put("phone", phone);
            map.put("code", code);
            map.put("code_sign", code_sign);
            map.put("code_timeout", code_timeout);
            getCommonsdkParms(map);
            String url = getDataUrl(
                    map.toString(), "user", "bind_phone", false);
            Logger.d("bind_phone url = " + url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取实名认证
     *
     * @param gravity   弹窗位置
     * @param sessionId
     * @param realName
     * @param idNumber
     * @return
     */
    public String addRealName(int gravity, String sessionId, String realName, String idNumber, String is_cp) {
        // gravity is sent as pos and is_cp is passed through unchanged; the URL targets ct user,
        // ac real_name.
        try {
            JSONObject mapToken = new JSONObject();
            mapToken.put("user_id", sessionId);
            mapToken.put("real_name", realName);
            mapToken.put("id_number", idNumber);
            mapToken.put("pos", gravity);
            mapToken.put("is_cp", is_cp);
            getCommonsdkParms(mapToken);
            Logger.d("add real name params: " + mapToken.toString());
            String url = getDataUrl(mapToken.toString(), "user", "real_name", false);

            Logger.d("add real name url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /***
     *添加支付宝账户请求
     * @param gravity 弹窗位置
     * @param sessionId
     * @param realName
     * @param alipayAccount
     * @return
     */
    public String addWithdrawalAccount(int gravity, String sessionId, String realName, String alipayAccount, String is_cp) {
        // Same layout as addRealName, but sends alipay_account and targets ac withdrawal_account.
        try {
            JSONObject mapToken = new JSONObject();
            mapToken.put("user_id", sessionId);
            mapToken.put("real_name", realName);
            mapToken.put("alipay_account", alipayAccount);
            mapToken.put("pos", gravity);
            mapToken.put("is_cp", is_cp);
            getCommonsdkParms(mapToken);
            Logger.d("add withdrawal account params: " + mapToken.toString());
            String url = getDataUrl(mapToken.toString(), "user", "withdrawal_account", false);

            Logger.d("add withdrawal url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * @param uid        用户id
     * @param game_id    游戏id
     * @param onlineTime 在线时长
     * @return String    返回类型
     * @Named 用户在线时长记录
     */
    public String uploadAccountTimes(String uid, String game_id, long onlineTime) {
        // The game_id set here is then overwritten by getCommonsdkParms with the static gameId, or
        // removed if that is null; onlineTime is sent as a number under online_time.
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", uid);
            map.put("game_id", game_id);
            map.put("online_time", onlineTime);
            getCommonsdkParms(map);
            String url = getDataUrl(map.toString(), "user", "user_online_time", false);
            Logger.d("uploadAccountTimes url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 上报菜单页操作日志
     */
    public void sendMenuLog() {
        try {
            JSONObject map = new JSONObject();
            // user_id falls back to 0 when no session exists.
            map.put("user_id", CallbackResultService.mSession != null ? CallbackResultService.mSession.sessionId : 0);
            Logger.d("send menu log request", "sendLog");

            String statistic = LogUtil.getMenuLog(mContext);
            map.put("statistics", statistic);
            // statistics is put before this check, but an empty log means nothing is sent at all.
            if (TextUtils.isEmpty(statistic)) {
                return;

            }
            getCommonsdkParms(map);
            String url = getDataUrl(map.toString(), "log", "menu_log", true);
            Logger.d("send menu log url: " + url, "sendLog");
            // Type 3 makes the handler reset the menu log once the server answers with code 0.
            getHttpRequest(3, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报浮标操作日志
     */
    public void sendFloatViewLog() {
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", CallbackResultService.mSession != null ? CallbackResultService.mSession.sessionId : 0);
            Logger.d("send float view log request", "sendLog");

            // firstSend tells the log generator whether any float-view upload has succeeded yet in
            // this instance.
            String statistic = LogUtil.generateFloatViewLog(firstSend, mContext);
            if (TextUtils.isEmpty(statistic)) {
                return;

            }
            map.put("statistics", statistic);
            getCommonsdkParms(map);

            Logger.d("send float view log params: " + map.toString(), "sendLog");
            String url = getDataUrl(map.toString(), "log", "buoy_log", true);
            Logger.d("send float view log url: " + url, "sendLog");

            // Type 1 routes the reply to dealLogSendResult, which clears the float-view log and
            // firstSend on success.
            getHttpRequest(1, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @return void
     * @Named 用户注册日志记录接口
     */
    public void userRegLog(String uid, int registerType) {
        // Sends a registration event to the log endpoint; type 0 has no case in the handler, so
        // the reply is only logged.
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", uid);
            map.put("type", registerType);
            getCommonsdkParms(map);

            String url = getDataUrl(map.toString(), "log", "sdk_user_reg_log", true);
            Logger.d("send float view log url: " + url, "qj_sdk");
            getHttpRequest(0, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报登录注册页操作日志
     */
    public void sendLoginRegisterLog() {
        try {
            JSONObject map = new JSONObject();
            Logger.d("send login register log request", "qj_sdk");

            // user_id is sent as 0 here whether or not a session exists.
            map.put("user_id", 0);

            String statistic = LogUtil.generateLoginRegisterLog(mContext);
            if (TextUtils.isEmpty(statistic)) {
                return;

            }
            map.put("statistics", statistic);
            // The init configuration values are attached only after initResult exists, as in the
            // login and register builders.
            if (CallbackResultService.initResult != null) {
                map.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
                map.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
                map.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(map);

            Logger.d("send login register log params: " + map.toString(), "sendLog");
            String url = getDataUrl(map.toString(), "log", "reg_step_log", true);
            Logger.d("send login register log url: " + url, "sendLog");

            // Type 2 makes the handler clear the login/register log after a code 0 reply.
            getHttpRequest(2, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送公告日志
     *
     * @param type     类型
     * @param id       公告id
     * @param loginUid 用户id
     */
    public void sendNoticeLog(int type, String id, String loginUid) {
        try {

            JSONObject map = new JSONObject();
            Logger.d("send notice log request", "sendLog");

            // Sent with type 0, so the reply is only logged by the handler and nothing local is
            // cleared.
            map.put("user_id", loginUid);

            map.put("notice_id", id);
            map.put("type", type);
            getCommonsdkParms(map);

            Logger.d("send notice log params: " + map.toString(), "sendLog");
            String url = getDataUrl(map.toString(), "log", "notice_log", true);
            Logger.d("send notice log url: " + url, "sendLog");

            getHttpRequest(0, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户id获取用户信息
     */
    public String getUserInfo(String sessionId) {
        try {
            JSONObject map = new JSONObject();
            // Builds the user_info URL; any exception, not only a JSON one, yields an empty
            // string.
            map.put("user_id", sessionId);
            getCommonsdkParms(map);
            String url = getDataUrl(map.toString(), "user", "user_info", false);
            Logger.d("getUserInfo url: " + url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param moneyQuota 充值金额
     * @param user_id    用户id
     * @return String 返回类型
     * @Named 充值检查请求地址
     */
    public String chargeCheck(int moneyQuota, String user_id) {
        // charge_money is sent as an integer amount with ct user and ac charge_check.
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", user_id);
            map.put("charge_money", moneyQuota);
            getCommonsdkParms(map);
            String url = getDataUrl(map.toString(), "user", "charge_check", false);
            Logger.d("charge_check url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param moneyQuota 提现金额
     * @param user_id    用户id
     * @return String 返回类型
     * @Named 提现检查请求地址
     */
    public String withdrawalCheck(int moneyQuota, String user_id) {
        // Mirrors chargeCheck with withdrawal_money and ac withdrawal_check.
        try {
            JSONObject map = new JSONObject();
            map.put("user_id", user_id);
            map.put("withdrawal_money", moneyQuota);
            getCommonsdkParms(map);
            String url = getDataUrl(map.toString(), "user", "withdrawal_check", false);
            Logger.d("withdrawal_check url: " + url);
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 统一数据处理
     *
     * @param type
     * @param result
     */
    public void saveData(int type, String result) {
        // Parses the user JSON, copies its fields into a new Session, makes that the current
        // CallbackResultService.mSession and persists it in the background. A null result leaves
        // the current session untouched. Type 6 is the only type that changes the outcome: it
        // marks the session with autoLogin 1.
        if (result != null) {
            //用户数据
            User user = User.parseJson(result);
            Session session = new Session();
            getUserInfo(user.getUid());
            session.mobile = user.getPhone();
            session.email = user.getEmail();
            session.sessionId = user.getUid();
            session.sign = user.getSign();
            session.timestamp = user.getTimestamp();
            session.oldId = user.getOld_uid();
            session.userName = user.getName();
            session.password = user.getPassword();
            session.chargeLimit = user.getChargeLimit();
            session.realNameStatus = user.getRealNameStatus();
            session.realName = user.getRealName();
            session.loginRealNameCfg = user.getLoginRealNameCfg();
            session.riskTipsCfg = user.getRiskTipsCfg();
            session.chargeLimitViewCfg = user.getChargeLimitViewCfg();
            session.gmUrl = user.getGmUrl();
            session.age = user.getAge();
            // gameId comes from the static field set by init, not from the user JSON.
            session.gameId = gameId;

            session.isVisitor = user.getIsVisitor();
            if(type== 6){
                session.autoLogin=1;
            }
            // The session becomes visible to other callers before syncSession writes it, so
            // readers see the new session while the write is still pending.
            CallbackResultService.mSession = session;
            //存储用户数据
            syncSession(session);
        }
    }

    /**
     * 同步session
     *
     * @param session
     */
    public void syncSession(final Session session) {
        // Runs on a ThreadManager worker so the file and database writes stay off the calling
        // thread; the file copy is written before the database row is updated.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserDataBase dataBase = UserDataBase.getInstance(mContext);
                saveUserDataSdkcard(session);
                dataBase.update(session);
            }
        });
    }

    /**
     * 保存用户使用数据
     * */
    private void saveUserDataSdkcard(Session session) {
        // 获取sdcard的状态
        String sdcardState = Environment.getExternalStorageState();
        // 无存储卡无法实现保存缓存
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Only the user name, password and phone are written to the external file; the other
        // session fields go only to the database.
        UserInfo userInfo = new UserInfo(session.userName, session.password);
        userInfo.setPhone(session.mobile);
        String pathDir = FileUtil.INFO_DIR;
        String pathName = "USER.DAT";
        // The path is the INFO_DIR prefix joined directly to USER.DAT, so INFO_DIR has to end with
        // a separator.
        String mPath = pathDir + pathName;
        Logger.d("保存到="+mPath);
        UserFileUtil instance = UserFileUtil.getInstance(mPath);
        instance.saveUser(userInfo, mContext);
    }

    /**
     * 加载网络图片到视图，已加载过的图片从缓存取
     *
     * @param url       图片地址
     * @param imageView 设置图片视图
     */
    public void getNetBitmap(final String url, final ImageView imageView) {
        // An empty or null URL returns without touching the view.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The handler is bound to the calling thread, so this method must be called from a thread
        // with a Looper, normally the main thread, where the view can be updated. what 1 carries a
        // freshly downloaded bitmap in the bundle; what 2 carries only the URL and reads the
        // bitmap from the cache.
        final Handler bitHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Bitmap bitmap = msg.getData().getParcelable("bitmap");
                    ImageView img = (ImageView) msg.obj;
                    img.setImageBitmap(bitmap);
                } else if (msg.what == 2) {
                    String bitmapUrl = msg.getData().getString("url");
                    ImageView img = (ImageView) msg.obj;
                    if (mapBitmaps.containsKey(bitmapUrl)) {
                        img.setImageBitmap(mapBitmaps.get(bitmapUrl));
                    }
                }
            }
        };

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bitmap bitmap = null;
                Bundle args = new Bundle();
                args.putString("url", url);
                // A cache hit sets what to 2; a missing or null cached entry falls through to a
                // download.
                if (mapBitmaps != null && mapBitmaps.containsKey(url)) {
                    bitmap = mapBitmaps.get(url);
                    msg.what = 2;
                }
                if (bitmap == null) {
                    // getNetBitmap(String) falls back to a bundled drawable, so the cache may hold
                    // that fallback under this URL, and later calls reuse it without retrying the
                    // download.
                    bitmap = getNetBitmap(url);
                    msg.what = 1;
                    args.putParcelable("bitmap", bitmap);
                    mapBitmaps.put(url, bitmap);
                }
                // Nothing is posted when no bitmap could be produced, so the view keeps its
                // current image.
                if (bitmap != null) {
                    msg.setData(args);
                    msg.obj = imageView;
                    bitHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 获取网络图片
     *
     * @param defaultUrl 默认图片地址
     * @param clickUrl   点击图片地址
     * @param imageView  imagevlew视图
     */
    public void getNetBitmap(final String defaultUrl, final String clickUrl,
                             final ImageView imageView) {
        // Both URLs must be non-empty; otherwise nothing is loaded.
        if (TextUtils.isEmpty(defaultUrl) || TextUtils.isEmpty(clickUrl)) {
            return;
        }

        // Holds the two bitmaps across messages because they arrive from two independent workers
        // in either order. what 1 and 3 carry downloaded bitmaps; 2 and 4 point at cached ones.
        // Like the single-image loader, it must be created on a thread with a Looper.
        final Handler imageHandler = new Handler() {

            Bitmap defaultBitmap, clickBitmap;

            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    defaultBitmap = msg.getData().getParcelable("defaultBitmap");
                } else if (msg.what == 2) {
                    String bitmapUrl = msg.getData().getString("defaultUrl");
                    if (mapBitmaps.containsKey(bitmapUrl)) {
                        defaultBitmap = mapBitmaps.get(bitmapUrl);
                    }
                } else if (msg.what == 3) {
                    clickBitmap = msg.getData().getParcelable("clickBitmap");
                } else if (msg.what == 4) {
                    String bitmapUrl = msg.getData().getString("clickUrl");
                    if (mapBitmaps.containsKey(bitmapUrl)) {
                        clickBitmap = mapBitmaps.get(bitmapUrl);
                    }
                }
                // If the click image arrives first, only clickBitmap is set and nothing is drawn;
                // the default image's message then completes the pair and the state-list drawable
                // is applied.
                if (defaultBitmap != null && clickBitmap != null) {
                    ((ImageView) msg.obj).setImageDrawable(Utils.getStateListDrawable(mContext, defaultBitmap,
                            clickBitmap));
                }

            }
        };

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bitmap bitmap = null;
                Bundle args = new Bundle();
                args.putString("defaultUrl", defaultUrl);
                if (mapBitmaps != null && mapBitmaps.containsKey(defaultUrl)) {
                    msg.what = 2;
                    bitmap = mapBitmaps.get(defaultUrl);
                }

                if (bitmap == null) {
                    bitmap = getNetBitmap(defaultUrl);
                    msg.what = 1;
                    args.putParcelable("defaultBitmap", bitmap);
                    mapBitmaps.put(defaultUrl, bitmap);
                }
                if (bitmap != null) {
                    msg.setData(args);
                    msg.obj = imageView;
                    imageHandler.sendMessage(msg);
                }
            }
        });
        // The click image is fetched by its own worker, in parallel with the default image.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bitmap bitmap = null;
                Bundle args = new Bundle();
                args.putString("clickUrl", clickUrl);
                if (mapBitmaps != null && mapBitmaps.containsKey(clickUrl)) {
                    msg.what = 4;
                    bitmap = mapBitmaps.get(clickUrl);
                }
                if (bitmap == null) {
                    bitmap = getNetBitmap(clickUrl);
                    msg.what = 3;
                    args.putParcelable("clickBitmap", bitmap);
                    mapBitmaps.put(clickUrl, bitmap);
                }
                if (bitmap != null) {
                    msg.setData(args);
                    msg.obj = imageView;
                    imageHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Downloads and decodes one image with up to two attempts and a 5-second read timeout. A try
     * that decodes, or any try that got as far as opening the stream, ends the loop, so only
     * failures before the stream opens are retried. When no bitmap results, the bundled drawable
     * named qijisdk_cat is returned instead, so callers normally get a non-null bitmap.
     */
    public Bitmap getNetBitmap(String netImageUrl) {
        Bitmap bitmap = null;
        InputStream is = null;
        for (int i = 0; i < 2; i++) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(netImageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(5000);
                is = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                // 流已打开时关闭后不再重试，解码不出图片时用默认图
                if (is != null) {
                    try {
                        is.close();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (bitmap == null) {
            bitmap = drawableToBitamp(mContext.getResources().getDrawable(
                    mContext.getResources().getIdentifier("qijisdk_cat", "drawable", mContext.getPackageName())));
        }

        return bitmap;
    }

    /**
     * Drawable转成Bitamp
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        // The cast assumes the resource is a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }


    /**
     * Reads the stream as text in the platform default charset and joins lines without separators,
     * so line breaks are dropped. Returns an empty string for a null stream or a read error, and
     * closes both the reader and the stream.
     */
    protected String readJsonData(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        InputStreamReader reader = new InputStreamReader(inputStream);

        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;

        try {
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 拼接请求地址
     *
     * @param params
     * @param isRequestLog 是否为日志上报请求
     * @return
     */
    protected String getUrl(HashMap<String, String> params, boolean isRequestLog) {
        // Picks the log or game center base URL, then appends each param as key=value, the first
        // after ? and the rest after &. Order follows HashMap iteration, not insertion, so
        // ct=user, ac=login, p=X, ts=T may come out as ?p=X&ct=user&ts=T&ac=login. Null or empty
        // values are written as key=.
        String makeUrl = "";
        if (isRequestLog) {
            makeUrl = Constants.LOG_SEND_URL;
        } else {
            makeUrl = Constants.BASIC_GAMECENTER_URL;
        }
        if (params != null) {
            Set<String> paramsKeySet = params.keySet();
            StringBuffer sb = null;
            for (String key : paramsKeySet) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }

                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            makeUrl += sb.toString();
        }

        return makeUrl;
    }

    /**
     * Returns false when there is no active network; otherwise true for both the connected and the
     * connecting state.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // 无网络
        if (info == null) {
            return false;
        }

        return info.isConnectedOrConnecting();
    }

    /**
     * True only when the active network's extra info matches cmwap, 3gwap or uniwap, ignoring
     * case; null extra info gives false.
     */
    private static boolean isCmwapType(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String extraInfo = connectivity.getActiveNetworkInfo().getExtraInfo();
        if (extraInfo == null) {
            return false;
        } else if ("cmwap".equalsIgnoreCase(extraInfo)
                || "3gwap".equalsIgnoreCase(extraInfo)
                || "uniwap".equalsIgnoreCase(extraInfo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the active network's extra info when it is non-empty, otherwise its type name; null
     * when there is no active network.
     */
    public static String getNetworkTypeName(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info == null) {
            return null;
        }

        String netType = info.getExtraInfo();
        if (netType != null && netType.length() > 0) {
            netType = info.getExtraInfo();
        } else {
            netType = info.getTypeName();
        }
        return netType;
    }

    /**
     * 发送http请求
     *
     * @param type
     * @param url
     */
    private void getHttpRequest(final int type, String url) {
        // Sends a GET through HttpRequestManager and posts any non-empty reply to the main-thread
        // handler, with the request type as what. Empty replies and errors post nothing, so the
        // matching local log is not cleared.
        HttpRequestManager
                .getInstance()
                .submitStringHttpRequest(HttpRequestManager.EMETHOD.GET, url,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String result) {
                                if (TextUtils.isEmpty(result)) {
                                    return;
                                }
                                Message message = new Message();
                                message.obj = result;
                                message.what = type;
                                handler.sendMessage(message);
                            }
                        }, new ResponseErrorListener() {
                            @Override
                            public void onErrorResponse(Exception error) {
                            }
                        });
    }

    /**
     * Bound to the main looper, so callbacks and preference writes run on the main thread
     * whichever thread delivered the response. Cases 1 to 3 fall through to the shared log
     * handling; type 0 and any other type reach default and are only logged.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Logger.d("sdk_dot",result+",type:"+msg.what);
            switch (msg.what) {
                case 1:
                    //悬浮窗上报日志回调
                case 2:
                    //注册登录日志上报回调
                case 3:
                    //上报成功才清空本地日志
                    dealLogSendResult(msg.what, result);
                    break;
                case 4:
                    if (mCallback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        mCallback.onFinish(false, false);
                        return;
                    }
                    boolean communityDot = false;
                    boolean gameDot = false;
                    try {
                        // Reads the block keyed by the current gameId. A missing block or a
                        // missing tweet or package field throws JSONException, and the callback is
                        // then told no dots.
                        JSONObject object = new JSONObject(result)
                                .getJSONObject(gameId);
                        Logger.e("sdk_dot",object+"---dot");
                        long webTweetTime = object.getLong("tweet");
                        long webPackageTime = object.getLong("package");
                        long tweetTime = SpUtils.getLongValue(mContext, "tweet_time");
                        long packageTime = SpUtils.getLongValue(mContext, "package_time");
                        // A dot shows only when the server time is newer than the stored one, and
                        // the newer time is saved so the same update does not show a dot twice.
                        // Example: stored tweet_time 150 and server tweet 200 give communityDot
                        // true and store 200; a later reply with 200 gives false.
                        if (webTweetTime > tweetTime) {
                            tweetTime = webTweetTime;
                            communityDot = true;
                            SpUtils.setLongValue(mContext, "tweet_time", tweetTime);
                        }
                        if (webPackageTime > packageTime) {
                            packageTime = webPackageTime;
                            gameDot = true;
                            SpUtils.setLongValue(mContext,
                                    "package_time", packageTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Called once per reply, even after a parse failure, with both flags false in
                    // that case.
                    mCallback.onFinish(communityDot, gameDot);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decrypts a server reply: reads data.d and data.ts and rebuilds the key from ts exactly as
     * getDataUrl builds it from the request time. Missing fields throw JSONException to the
     * caller.
     */
    public String decryptResponseResult(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        JSONObject datObj = resultObj.getJSONObject("data");
        String data = datObj.getString("d");
        String ts = datObj.getString("ts");
        String key = EncoderUtil.encodeByMD5(ts);
        key += key;
        key = StrUtil.getEvenStr(key);
        result = Encryption.decrypt(data, key);
        Logger.d("decrypt result: " + result);
        return result;
    }

    /**
     * Clears the local log for the given type only when the reply's code field equals "0"; any
     * other code or an unparsable reply keeps the log. Clearing firstSend here is what makes later
     * float-view logs be generated as not first.
     */
    private void dealLogSendResult(int type, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            Logger.d(result, "sendLog");
            JSONObject object = new JSONObject(result);
            if ("0".equals(object.getString("code"))) {    //请求成功
                if (type == 1) {
                    LogUtil.resetFloatViewLog(mContext);
                    firstSend = false;
                } else if (type == 2) {
                    LogUtil.resetLoginRegisterLog(mContext);
                } else if (type == 3) {
                    LogUtil.resetMenulog(mContext);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方便查错
     * 解析json数据
     *
     * @param result
     * @return
     */
    public String parseJsonData(String result) {
        // Lenient form of decryptResponseResult: returns null when the reply has no data field,
        // cannot be parsed, or decryption throws anything.
        try {
            JSONObject resultObj = new JSONObject(result);
            if(resultObj.has("data")) {
                JSONObject datObj = resultObj.getJSONObject("data");
                String data = datObj.getString("d");
                String ts = datObj.getString("ts");
                String key = EncoderUtil.encodeByMD5(ts);
                key += key;
                key = StrUtil.getEvenStr(key);
                String returnData = Encryption.decrypt(data, key);
                Logger.d("parseJsonData = " + returnData);
                return returnData;
            }

        } catch (JSONException e) {
            Logger.d("parseJsonData exception ");
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            return null;
        }
        return null;
    }
}
