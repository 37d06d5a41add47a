/*
 * Drives the SDK's login, registration, phone-binding, real-name and withdrawal-account screens.
 * Each public action first validates its input locally, showing a toast and stopping at the first
 * rule that fails, then posts a request built by ApiClient and hands the string reply to a
 * handler. A reply carries a numeric code and, on success, an encrypted data block that
 * decryptResponseResult opens with a key derived from the block's own timestamp. Login and
 * registration replies all go through dealLoginOrRegisterResult, which saves the data, logs the
 * event and picks the next popup. Outcomes are written into the static session in
 * CallbackResultService and reported to the host through its callbacks. start must run before any
 * request, and a successful getCode must come before the phone-based calls, because it fills sign
 * and timeout.
 */
package com.dalsavia.sdk.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.SdkCenterManger;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.http.HttpRequestManager;
import com.dalsavia.sdk.http.ResponseErrorListener;
import com.dalsavia.sdk.http.ResponseListener;
import com.dalsavia.sdk.util.EncoderUtil;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.sdk.util.StrUtil;
import com.dalsavia.sdk.util.ToastUitl;
import com.dalsavia.sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state besides sign and timeout; every result is written to static fields of
 * CallbackResultService, so two presenters share the same session.
 */
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Application context taken in start; every ApiClient call and the preference helpers use it,
     * so it stays null until start has run.
     */
    private Context mContext;
    private LoginContract.View loginView;
    /**
     * Code signature and expiry from the last successful getCode reply, set in dealSendCode.
     * phoneLogin, phoneRegister, phoneRealNameRegister and bindPhone send them with the code, so
     * they are null if no code was requested, and each new code request overwrites both.
     */
    protected String sign;
    protected String timeout;

    /**
     * Registers itself with the view at once so the view can call back into it; mContext is still
     * null here and is only filled by start.
     */
    public LoginPresenter(LoginContract.View view) {
        loginView = view;
        loginView.setPresenter(this);
    }

    @Override
    public void start() {
        mContext = SdkCenterManger.getInstance().getApplication();
    }

    /**
     * *********************** 校验用户名、密码、验证码 ***********************
     */
    private boolean phoneValidation(String phone) {
        // Emptiness is checked before format, so the format check only ever sees non-empty input;
        // the first failing rule shows its toast and returns false, and the caller then skips the
        // request.
        if (TextUtils.isEmpty(phone)) {
            loginView.showToast("手机号不能为空");
            return false;
        }
        if (!Utils.phoneValidation(phone)) {
            loginView.showToast("手机号格式错误");
            return false;
        }
        return true;
    }

    private boolean phoneAndCodeValidation(String phone, String code) {
        // Both fields are checked for emptiness before the phone format is checked. For example, a
        // malformed phone with an empty code reports the missing code first.
        if (TextUtils.isEmpty(phone)) {
            loginView.showToast("手机号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            loginView.showToast("验证码不能为空");
            return false;
        }
        if (!Utils.phoneValidation(phone)) {
            loginView.showToast("手机号格式错误");
            return false;
        }

        return true;
    }

    private boolean acceptAgreementValidation(boolean isAccept) {
        if (!isAccept) {
            // The toast asks the user to tick the service agreement and privacy policy box.
            // Registration calls place this check last, so field errors are shown before it.
            loginView.showToast("请勾选<网络服务协议及隐私政策>");
            return false;
        }
        return true;
    }

    protected boolean userNameAndPasswordValidation(int actionType, String userName, String password) {
        // Rejecting an empty user name here is what keeps the charAt(0) call below from throwing
        // on an empty string.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            loginView.showToast("用户名密码不能为空");
            return false;
        }
        //判断用户名是否是 _ 开头
        if ("_".equals(String.valueOf(userName.charAt(0)))) {
            loginView.showToast("用户名不能以_开头");
            return false;
        }

        // Action types 0 (account login) and 6 (auto login) use the login rule. Every other type,
        // registration included, uses the register rule, whose toast asks for a mix of letters and
        // digits.
        if (actionType == 0 ||actionType ==6) {
            if (!Utils.usernameValidationForLogin(userName)) {
                loginView.showToast("用户名需为5-20位字母或数字");
                return false;
            }
        } else {
            if (!Utils.usernameValidationForRegister(userName)) {
                loginView.showToast("用户名需为5-20位字母与数字组合");
                return false;
            }
        }

        // The password rule is the same for every action type, and it runs only after the user
        // name has passed.
        if (!Utils.passwordValidation(password)) {
            loginView.showToast("登录密码需为6-20位字母或数字");
            return false;
        }
        return true;
    }

    protected boolean realNameAndIdNumberValidation(String realName, String idNumber) {
        // Name emptiness, then ID emptiness, then ID format: only the first failure is reported.
        if (TextUtils.isEmpty(realName)) {
            loginView.showToast("姓名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(idNumber)) {
            loginView.showToast("身份证号不能为空");
            return false;
        }

        if (!Utils.idNumberValidation(idNumber)) {
            loginView.showToast("身份证格式错误");
            return false;
        }
        return true;
    }

    protected boolean withdrawalAccountValidation(String realName, String withdrawAccount) {
        // Only emptiness is checked for the withdrawal pair; the account's format is not validated
        // here.
        if (TextUtils.isEmpty(realName)) {
            loginView.showToast("姓名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(withdrawAccount)) {
            loginView.showToast("账号不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void getCode(int actionType, String phone) {
        // Only the phone is validated, since no code exists yet at this step.
        if (!phoneValidation(phone)) {
            return;
        }
        // The loading text is empty. The success path clears it and passes the reply to
        // dealSendCode, which stores the code signature for later calls.
        loginView.showLoading("");
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).sendCode(actionType, phone),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealSendCode(response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        // Transport errors show the exception message directly, guarded against a
                        // detached view.
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void login(final int actionType, String userName, String password) {
        if (!userNameAndPasswordValidation(actionType, userName, password)) {
            return;
        }

        // No loading indicator is started here, yet a reply still dismisses one. A null view stops
        // handling entirely, so the login result is then neither saved nor reported.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).login(userName, password),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (loginView == null) {
                            Logger.d("loginView === null");
                            return;
                        }
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(actionType, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void phoneLogin(final int actionType, String phone, String code) {
        if (!phoneAndCodeValidation(phone, code)) {
            return;
        }
        loginView.showLoading("账号登录中");

        // sign and timeout from the last dealSendCode are sent with the code; if getCode never
        // succeeded, both are null.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).login(phone, code, sign, timeout),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(actionType, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void accoutRegister(final int actionType, int originRegister, String userName, String password, boolean isAccept) {
        // The conditions run left to right and stop at the first failure, so the agreement box is
        // only checked once the fields are valid.
        if (!userNameAndPasswordValidation(actionType, userName, password) || !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");

        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).register(userName, password, originRegister),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(actionType, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void phoneLoginAuth(String token, String operator) {
        // Runs with no validation and no loading. The literal "2" and the action type 2 passed to
        // the result handler make a one-tap auth token follow the phone-login path, including its
        // real-name popup and its skip of the bind-phone prompt.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).phoneLoginAuth("2", token, operator),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dealLoginOrRegisterResult(2, mContext, response);
                        // The response is logged only after it has been handled, so it is still
                        // logged when handling shows a popup and returns early.
                        Logger.d("autoPhoneLogin response:" + response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void phoneRegister(final int actionType, String phone, String code, boolean isAccept) {
        if (!phoneAndCodeValidation(phone, code) || !acceptAgreementValidation(isAccept)) {
            return;
        }
        // Phone registration reuses the SMS code signature exactly as phoneLogin does.
        loginView.showLoading("账号注册中");
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).register(phone, code, sign, timeout),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(actionType, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void accountRealNameRegister(final int actionType, String userName, String password, String realName, String idNumber, boolean isAccept) {
        // Three checks chained with short-circuit or: the account fields, then the name and ID,
        // then the agreement.
        if (!userNameAndPasswordValidation(actionType, userName, password) || !realNameAndIdNumberValidation(realName, idNumber) || !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).registerRealName(userName, password, realName, idNumber),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(actionType, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void phoneRealNameRegister(final int actionType, String phone, String code, String realName, String idNumber, boolean isAccept) {
        if (!phoneAndCodeValidation(phone, code) || !realNameAndIdNumberValidation(realName, idNumber) || !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");
        // The phone variant sends the code signature together with the identity fields in one
        // request.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).registerRealName(phone, code, sign, timeout, realName, idNumber),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(actionType, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void bindPhone(String phone, String code) {
        if (!phoneAndCodeValidation(phone, code)) {
            return;
        }
        // Binding also depends on sign and timeout from a prior getCode.
        loginView.showLoading("手机绑定中");

        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).bindPhone(phone, code, sign, timeout),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loginView.dismissLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("code");
                            // Only the outer code is read before decrypting. On 0, the session's
                            // mobile is updated and the view completes only if the decrypted data
                            // has a phone field; otherwise nothing further is shown.
                            if (status == 0) {
                                String decryptResponse = decryptResponseResult(response);
                                JSONObject res = new JSONObject(decryptResponse);
                                if (res.has("phone")) {
                                    CallbackResultService.mSession.mobile = res.getString("phone");
                                    loginView.showToast("手机绑定成功");
                                    loginView.completeBindPhone();
                                }
                            } else {
                                String msg = jsonObject.getString("msg");
                                // The server message is appended after a comma, for example
                                // "手机绑定失败, msg".
                                loginView.showToast("手机绑定失败" + (", " + msg));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing code, msg or data field, ends here with
                            // a generic failure toast.
                            e.printStackTrace();
                            loginView.showToast("手机绑定失败");
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void submitRealName(int realNameType, String realName, String idcard) {
        if (!realNameAndIdNumberValidation(realName, idcard)) {
            return;
        }
        loginView.showLoading("实名验证中");

        // Sends the sessionId of the current session, so this needs a completed login first; the
        // trailing "0" is passed as it stands.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).addRealName(realNameType, CallbackResultService.mSession.sessionId, realName, idcard, "0"),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loginView.dismissLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("code");
                            if (status != 0) {
                                String msg = jsonObject.getString("msg");
                                loginView.showToast("实名验证失败" + msg);
                                return;
                            }

                            String decryptResponse = decryptResponseResult(response);
                            JSONObject res = new JSONObject(decryptResponse);
                            String rstatus = res.getString("real_name_status");
                            Logger.d("real name status: " + rstatus);
                            // Only status "1" marks the session as verified and ends the flow; any
                            // other value leaves the dialog open with no message. age is optional
                            // in the reply and is stored only when present.
                            if ("1".equals(rstatus)) {
                                CallbackResultService.mSession.realNameStatus = 1;
                                if (res.has("age")) {
                                    CallbackResultService.mSession.age = res.getInt("age");
                                }

                                loginView.showToast("实名验证成功");
                                loginView.completeRealName();
                            }
                        } catch (JSONException e) {
                            Logger.d("real name JSONException: " + e.getMessage());
                            e.printStackTrace();
                            loginView.showToast("实名验证失败");
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                        // Logged whether or not a view is still attached.
                        Logger.d("real name Exception: " + e.getMessage());
                    }
                });
    }

    @Override
    public void submitWithdrawal(int realNameType, String realName, String alipayAccount) {
        if (!withdrawalAccountValidation(realName, alipayAccount)) {
            return;
        }
        loginView.showLoading("信息验证中");

        // Mirrors submitRealName, but sends the account field and reads a different status field
        // from the decrypted reply.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).addWithdrawalAccount(realNameType, CallbackResultService.mSession.sessionId, realName, alipayAccount, "0"),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loginView.dismissLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("code");
                            if (status != 0) {
                                String msg = jsonObject.getString("msg");
                                loginView.showToast("信息保存失败" + msg);
                                return;
                            }

                            String decryptResponse = decryptResponseResult(response);
                            JSONObject res = new JSONObject(decryptResponse);
                            String rstatus = res.getString("alipay_account_status");
                            Logger.d("alipay_account_status status: " + rstatus);
                            // Only status "1" sets withdrawalStatus and finishes, and the view is
                            // closed through completeRealName, the same exit that real-name
                            // verification uses.
                            if ("1".equals(rstatus)) {
                                CallbackResultService.mSession.withdrawalStatus = 1;
                                loginView.showToast("提交成功");
                                loginView.completeRealName();
                            }
                        } catch (JSONException e) {
                            Logger.d("alipay_account_status JSONException: " + e.getMessage());
                            e.printStackTrace();
                            loginView.showToast("信息保存失败");
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (null != loginView) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                        Logger.d("real name Exception: " + e.getMessage());
                    }
                });
    }

    @Override
    public void callBackLoginResult() {
        // Reports code 0 to the host with the session's oldId as text, its timestamp, sign, age,
        // realNameStatus and isVisitor, then sets isLogin. Nothing is reported when there is no
        // session or no callback registered.
        if (null != CallbackResultService.mSession && null != CallbackResultService.loginCallBack) {
            CallbackResultService.loginCallBack.callback(0, (CallbackResultService.mSession.oldId + ""), CallbackResultService.mSession.timestamp, CallbackResultService.mSession.sign, "登录成功",
                    CallbackResultService.mSession.age, CallbackResultService.mSession.realNameStatus, CallbackResultService.mSession.isVisitor);
            CallbackResultService.isLogin = true;
        }

        // Checked separately from the callback, so the login notice can show even without a
        // session.
        if (null != CallbackResultService.initResult && null != CallbackResultService.initResult.getLoginNotice()) {
            loginView.showLoginNotice();
        }
    }

    @Override
    public void callBackCompleteRealName() {
        // Fires only once the session's realNameStatus is 1, which submitRealName sets on success.
        if (null != CallbackResultService.mSession && 1 == CallbackResultService.mSession.realNameStatus && null != CallbackResultService.commonCallBack) {
            CallbackResultService.commonCallBack.realNameOnFinish("实名成功");
        }
    }

    /**
     * 处理登录、注册接口返回的数据
     *
     * @param loginOrRegisterOrAuto 0：账号登录、1：账号注册、2：手机登录、3：手机注册、4：账户实名注册、5：手机实名注册、6：自动登录
     */
    public boolean dealLoginOrRegisterResult(int loginOrRegisterOrAuto, Context context, String result) {
        // Returns true once a success view or a follow-up popup has been shown. Returns false when
        // the reply is empty, has a non-zero code, leaves no session, or fails to parse.
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("code");
            // A non-zero code shows the server's msg and skips toastFailedResult, so the host
            // callback is not told of this failure.
            if (status != 0) {
                String msg = jsonObject.getString("msg");
                loginView.showToast(msg);
                return false;
            }

            // The payload is saved before the session is checked; if there is still no session
            // afterwards, the method returns false and shows nothing.
            String decryptResponse = decryptResponseResult(result);
            ApiClient.getInstance(context).saveData(loginOrRegisterOrAuto, decryptResponse);
            if (null == CallbackResultService.mSession) {
                return false;
            }
            JSONObject res = new JSONObject(decryptResponse);
            // A missing user_id throws JSONException and ends in toastFailedResult. The
            // phoneLoginAuth preference is cleared only after user_id has been read.
            String userId = (String) res.get("user_id");
            SpUtils.setBooleanValue(context, "phoneLoginAuth", false);

            // Login types 0, 2 and 6 log event 3. A non-zero loginRealNameCfg opens the real-name
            // popup with false and skips both the bind-phone prompt and the success view.
            if (loginOrRegisterOrAuto == 0 ||  loginOrRegisterOrAuto == 2 || loginOrRegisterOrAuto == 6) {

                ApiClient.getInstance(context).userRegLog(userId, 3);
                //按配置弹出实名认证
                if (CallbackResultService.mSession.loginRealNameCfg != 0) {
                    loginView.showRealNamePop(false);
                    return true;
                }

            } else if (loginOrRegisterOrAuto == 1 || loginOrRegisterOrAuto == 3) {

                // Registration types 1 and 3 show the screenshot-success view and log event 2.
                // When regUiCfg is 2, the log2_8 counter is raised by one and the popup opens with
                // true, before loginRealNameCfg is consulted.
                loginView.showScreenShotSucc();
                ApiClient.getInstance(context).userRegLog(userId, 2);

                if (null != CallbackResultService.initResult && CallbackResultService.initResult.getRegUiCfg() == 2) {
                    SpUtils.setIntValue(context, "log2_8", SpUtils.getIntValue(context, "log2_8") + 1);
                    loginView.showRealNamePop(true);
                    return true;
                }

                //注册成功后，实名认证
                if (CallbackResultService.mSession.loginRealNameCfg != 0) {
                    loginView.showRealNamePop(false);
                    return true;
                }

            }
            // Types 4 and 5 match neither branch above and come straight here.
            Logger.d("JSONject:"+ CallbackResultService.mSession.riskTipsCfg,"qj_sdk");
            // 绑定手机配置  mode 为 1 或 2 时弹窗; showtype 非 0 时每次都弹窗
            int mode = CallbackResultService.mSession.riskTipsCfg.getInt("mode");
            int showType = CallbackResultService.mSession.riskTipsCfg.getInt("showtype");
            // Only types 0, 1 and 6 with mode 1 or 2 can show the bind-phone prompt. showtype 0
            // limits the prompt to once a day; any other value shows it every time. Example: type
            // 0, mode 2, showtype 0, first login today gives hasLoggedInToday false, so the popup
            // shows and true is returned.
            if ((loginOrRegisterOrAuto==1
                   ||loginOrRegisterOrAuto==0 || loginOrRegisterOrAuto==6)
                    &&(mode!=0 && (mode ==2 || mode==1))){
                if (showType==0){
                    //每日第一次登陆
                    if (hasLoggedInToday(context)){
                        Logger.d("当天");
                    }else{
                        Logger.d("不当天");
                        loginView.showBindPhonePop();
                        return true;
                    }
                }else {
                    loginView.showBindPhonePop();
                    return true;
                }
            }
            // Reached only when no popup was opened above.
            toastSuccessResult(loginOrRegisterOrAuto);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // The result has already passed the code check by this point, so toastFailedResult
            // normally reads code 0 and reports 1 in its place.
            toastFailedResult(loginOrRegisterOrAuto, result);
        }
        return false;
    }

    private void toastFailedResult(int actionType, String result) {
        StringBuilder failedMsg = new StringBuilder();
        // The network-error prefix is only added when the result text is empty.
        if (TextUtils.isEmpty(result)) {
            failedMsg.append("网络异常, ");
        }

        // Defaults used when the result is not JSON: status 1 and no suffix. Example: action 0
        // with an empty result gives "网络异常, 账号登录失败", because new JSONObject("") throws before code
        // or msg is read.
        int status = 1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");
            // The ", " prefix is added only when both code and msg were read.
            msg = ", " + msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same action-type numbering as dealLoginOrRegisterResult; an unknown type adds no
        // label, leaving only any prefix and the server message.
        switch (actionType) {
            case 0:
                failedMsg.append("账号登录失败");
                break;
            case 1:
                failedMsg.append("账号注册失败");
                break;
            case 2:
                failedMsg.append("手机登录失败");
                break;
            case 3:
                failedMsg.append("手机注册失败");
                break;
            case 4:
                failedMsg.append("账户实名注册失败");
                break;
            case 5:
                failedMsg.append("手机实名注册失败");
                break;
            case 6:
                failedMsg.append("自动登录失败");
                break;
            default:
                break;
        }
        failedMsg.append(msg);

        // The host callback gets the failure code, null id, timestamp and sign, age 0, real-name
        // status 0 and a final flag of 1. A parsed code of 0 becomes 1, so a failure is never
        // reported as success. Example: code 1003 with msg x on action 2 sends 1003 and "手机登录失败,
        // x".
        if (null != CallbackResultService.loginCallBack) {
            // 服务端返回 0 但数据读取失败时也按失败回调
            CallbackResultService.loginCallBack.callback(status == 0 ? 1 : status, null, null, null, failedMsg.toString(), 0, 0, 1);
        }

        if (loginView != null) {
            loginView.showToast(failedMsg.toString());
        }
    }

    /**
     * Shows no toast despite the name: the chosen message is only logged, and both branches open
     * the same success view.
     */
    private void toastSuccessResult(int actionType) {
        String successMsg = "";
        switch (actionType) {
            case 0:
                successMsg = "账号登录成功";
                break;
            case 1:
                successMsg = "账号注册成功";
                break;
            case 2:
                successMsg = "手机登录成功";
                break;
            case 3:
                successMsg = "手机注册成功";
                break;
            case 4:
                successMsg = "账户实名注册成功";
                break;
            case 5:
                successMsg = "手机实名注册成功";
                break;
            case 6:
                successMsg = "自动登录成功";
                break;
            default:
                break;
        }

        if (actionType == 1) {
            Logger.d("账号注册成功");
            loginView.showLoginSuccess();
        } else {
            Logger.d(successMsg);
            loginView.showLoginSuccess();
        }
    }

    /**
     * 验证码请求成功后, 后台会下发code_sign和timeout.
     */
    private void dealSendCode(String response) {
        // An empty reply with a view attached shows the network-error toast and stops.
        if (TextUtils.isEmpty(response)) {
            if (loginView != null) {
                loginView.showToast("网络异常, 短信发送失败");
                return;
            }
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            // A non-zero code shows the server's msg and keeps the previous sign and timeout.
            if (code != 0) {
                String msg = jsonObject.getString("msg");
                loginView.showToast(msg);
                return;
            }
            // The "已发送" toast appears before the payload is parsed. If decoding fails afterwards,
            // the exception is only printed, sign and timeout keep their previous values and the
            // countdown does not start.
            ToastUitl.ToastMessage(mContext, "已发送");

            String decryptResponse = decryptResponseResult(response);
            JSONObject data = new JSONObject(decryptResponse);
            sign = data.getString("code_sign");
            timeout = data.getString("timeout");
            loginView.showCodeCountdown();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.d as the ciphertext and data.ts as the key seed. ts is hashed with
     * EncoderUtil.encodeByMD5, the hash is written twice in a row, and StrUtil.getEvenStr of that
     * doubled string is the key passed to Encryption.decrypt. Throws JSONException when data, d or
     * ts is missing.
     */
    public String decryptResponseResult(String response) throws JSONException {
        String result;
        JSONObject jsonObject = new JSONObject(response);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        result = dataObject.getString("d");
        String temp = dataObject.getString("ts");
        temp = EncoderUtil.encodeByMD5(temp);
        String tempKey = StrUtil.getEvenStr(temp + temp);
        result = Encryption.decrypt(result, tempKey);
        // Only the length of the plaintext is logged; a null result is logged as 0.
        Logger.d("decrypt result length: " + (result == null ? 0 : result.length()));
        return result;
    }


    /**
     * 记录当天登录状态: 每天首次调用返回 false, 当天之后的调用返回 true
     */
    private boolean  hasLoggedInToday( Context context){
        // Stores the day in the default SharedPreferences under lastTime and todayFirst. lastTime
        // defaults to today's date, so the very first call is treated as today's first login.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Days are compared as yyyy-MM-dd strings in the device's default time zone, so a new day
        // starts at local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = dateFormat.format(new Date());
        String lastTime = sp.getString("lastTime", todayString);
        boolean first = sp.getBoolean("todayFirst", true);//默认为第一次登录
        Logger.d("lastTime:"+lastTime+",todayTime:"+todayString);
        // Trace: the first call ever writes todayFirst false and returns false, and a second call
        // that day returns true. On a later day, the first call only rewrites lastTime and returns
        // false; todayFirst is still false, so the next call that day returns true.
        if (lastTime.equals(todayString)){
            if(first){
                editor.putBoolean("todayFirst", false).putString("lastTime", todayString);
                editor.apply();
                return false;
            }else {
                return true;
            }
        }else {
            editor.putString("lastTime",todayString);
            editor.apply();
            return false;
        }


    }
}
