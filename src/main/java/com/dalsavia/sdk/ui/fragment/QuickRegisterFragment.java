/*
 * Provides the quick account registration screen. It fills in a random username, and also a random
 * password when the init configuration enables it, then submits them to a LoginContract presenter
 * created in onAttach once the agreement checkbox is ticked. The agreement and privacy links open
 * URLs from CallbackResultService.initResult in CommonWebviewActivity. The presenter answers
 * through the View callbacks here: showing and hiding the progress dialog, moving on to real-name
 * or phone binding, saving a screenshot, or reporting the login result and closing the host
 * activity. Back and the login link both return to LoginFragment.
 */
package com.dalsavia.sdk.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.CommonWebviewActivity;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.PermissionFragment;
import com.dalsavia.sdk.ui.bindphone.BindPhoneFragment;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.util.AllCapTransformationMethod;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ScreenShotUtils;
import com.dalsavia.sdk.util.ToastUitl;
import com.dalsavia.sdk.util.Utils;

/**
 * 类描述：账号密码快捷注册
 */
public class QuickRegisterFragment extends BaseFragment implements LoginContract.View{
    /**
     * Assigned only by setPresenter; register clicks and the completion callbacks use it without a
     * null check.
     */
    private LoginContract.Presenter mPresenter;
    private EditText userName;
    private EditText password;
    private Button registerBtn;
    private TextView loginBtn;
    /**
     * Progress dialog shared by showLoading and dismissLoading; null when none has been created
     * since the last dismiss.
     */
    private Dialog dialog;

    private CheckBox acceptAgreement;
    private TextView agreement;   //协议
    private TextView privacyPolicy;  //隐私策略

    public static QuickRegisterFragment getInstance() {
        return new QuickRegisterFragment();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_password"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_register"));
        loginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_login"));

        agreement = (TextView) findViewById("pb_login_agreement");
        acceptAgreement = (CheckBox) findViewById("pb_login_acceptAgreement");
        privacyPolicy = (TextView) findViewById("tv_pb_login_privacy_policy");
        // The checkbox starts from isAgree, which onSingleClick refreshes from the checkbox on
        // every click. A tick made and then left without any click is therefore not written back.
        acceptAgreement.setChecked(isAgree);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_fast_register_account");
    }

    @Override
    protected void processLogic() {
        // 生成随机账号，由前端随机生成
        // 用户名以大写显示
        userName.setTransformationMethod(new AllCapTransformationMethod ());
        // The generated username is made read-only and shown in upper case. The transformation
        // changes only the display, so getText still returns the generated string.
        userName.setFocusable(false);
        String name = Utils.getRandomUserNameOrPassword();
        userName.setText(name);

        // A password is generated and locked only when initResult exists and getRegAutoPwdCfg
        // returns 1. With any other value, or no init result, the field is left for the user to
        // type.
        if(CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1){
            // 配置开启时自动生成随机密码
            String pwd = Utils.getRandomUserNameOrPassword();
            password.setText(pwd);
            password.setFocusable(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 绑定presenter
        new LoginPresenter(this).start();
    }

    @Override
    protected void setListener() {
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        agreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    protected void onSingleClick(View v) {
        // isAgree is refreshed before branching, so clicks on the login or link views also record
        // the current tick state.
        isAgree = acceptAgreement.isChecked();
        if(loginBtn == v){
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(LoginFragment.class, null);
        }else if(registerBtn == v){
            // Without the tick, the register call is skipped and a toast asks the user to accept
            // both agreements.
            if(!acceptAgreementValidation(isAgree)){
                return;
            }
            // Username and password are only trimmed; no length or emptiness check is done here,
            // so with auto passwords off the password is sent exactly as typed, even when empty.
            mPresenter.accoutRegister(1,1,userName.getText().toString().trim(), password.getText().toString().trim(), true);
        }else if(agreement ==v){
            // Both link branches need initResult and a non-empty URL; otherwise a toast reports
            // the failure and nothing opens. Only the agreement link records log event 7.
            if(CallbackResultService.initResult != null &&
                    !TextUtils.isEmpty(CallbackResultService.initResult.getAgreementUrl())){
                LoginActivity.recordLog(mActivity, 7);
                Intent intent = new Intent(mActivity, CommonWebviewActivity.class);
                intent.putExtra("webview_url", CallbackResultService.initResult.getAgreementUrl());
                // The URL is sent under the webview_url extra together with flag 1.
                intent.putExtra("flag", 1);
                startActivity(intent);
            }else{
                ToastUitl.ToastMessage(mActivity, "获取网络协议失败");
            }
        }else if(privacyPolicy ==v){
            if(CallbackResultService.initResult != null &&
                    !TextUtils.isEmpty(CallbackResultService.initResult.getPolicyUrl())){
                Intent intent = new Intent(mActivity, CommonWebviewActivity.class);
                intent.putExtra("webview_url", CallbackResultService.initResult.getPolicyUrl());
                intent.putExtra("flag", 1);
                startActivity(intent);
            }else{
                ToastUitl.ToastMessage(mActivity, "获取隐私协议失败");
            }
        }
    }

    /***
     * 判断接受协议
     */
    private boolean acceptAgreementValidation(boolean isAgree){
        // Returns true only when the box is ticked; a false result also shows the toast.
        if(!isAgree){
            ToastUitl.ToastMessage(mActivity, "请勾选<网络服务协议与隐私协议>");
            return false;
        }
        return true;
    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] info) {

    }

    @Override
    public void showCodeCountdown() {

    }

    /**
     * showLoginSuccess, completeBindPhone and completeRealName all do the same thing: report the
     * login result through the presenter, then finish the host activity if the fragment is still
     * attached.
     */
    @Override
    public void showLoginSuccess() {
        // 回调登录结果
        mPresenter.callBackLoginResult();
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Reuses an existing dialog, so msg applies only when a dialog is first created after
        // dismissLoading.
        if(dialog == null){
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(final boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void completeBindPhone() {
        // 回调登录结果
        mPresenter.callBackLoginResult();
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showBindPhonePop() {
        // Phone binding opens BindPhoneFragment with no arguments.
        mFragmentCallBack.jump(BindPhoneFragment.class, null);
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void dismissLoading() {
        // 隐藏加载框
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Nulling in finally gives a fresh dialog on the next showLoading even if dismiss
            // threw.
            dialog = null;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showScreenShotSucc() {
        try{
            // The file name is the current time in whole seconds; for example, 12345 ms becomes
            // "12", so two screenshots within the same second get the same name. Any exception
            // from capture or save is only printed.
            long curTime = System.currentTimeMillis();
            long time = curTime / 1000;
            Bitmap bmp = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, time + "", bmp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showHistoryAccount(String userName, String password) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showLastAccount(String userName, String password) {

    }

    @Override
    public void setLoginEnabled(boolean isEnabled) {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void completeRealName() {
        // 回调登录结果
        mPresenter.callBackLoginResult();
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showLoginSwitch(int loginSwitch) {

    }


    @Override
    public void setLoginSwitchLimit(boolean isFastLogin) {

    }

    @Override
    public void selectRegisterMethod(int registerMethod) {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onBackPressed() {
        // Back always jumps to LoginFragment and consumes the event, whatever the fragment stack
        // holds.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }

    /**
     * 申请储存权限后注册
     */
    private void pullOnPermissionTips(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, new PermissionFragment.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Logger.d("fusionqj_sdk", "onPermissionGranted");
                        mPresenter.accoutRegister(1,1,userName.getText().toString().trim(), password.getText().toString().trim(), true);
                    }

                    @Override
                    public void onPermissionDenied() {
                        Logger.d("sdk_ys_sdk", "onPermissionDenied");
                        mPresenter.accoutRegister(1,1,userName.getText().toString().trim(), password.getText().toString().trim(), true);
                    }
                });
            }
        });
    }
}
