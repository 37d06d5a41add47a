/*
 * Drives the login entry screen. Three buttons lead to quick or real-name registration, phone
 * login or account login. Two links open the service agreement and the privacy policy in
 * CommonWebviewActivity. The three buttons first require the agreement checkbox, and navigation
 * goes through mFragmentCallBack.jump with null arguments, the target chosen from
 * CallbackResultService flags. Most LoginContract.View callbacks are empty, and a back press
 * reports a cancelled login before closing.
 */
package com.dalsavia.sdk.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.CommonWebviewActivity;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.util.ToastUitl;

public class LoginFragment extends BaseFragment implements LoginContract.View {
    private LoginContract.Presenter mPresenter;
    private ImageButton fastRegister;
    private ImageButton phone_loginBtn;
    private ImageButton loginBtn;
    private TextView agreement;
    private CheckBox acceptAgreement;
    private TextView privacyPolicy;
    private LinearLayout mFastRegisterLayout;

    @Override
    protected void findViewById() {
        fastRegister = (ImageButton) findViewById("pb_login_account_fast_register");
        phone_loginBtn = (ImageButton) findViewById("pb_login_phone_phone_register");
        loginBtn = (ImageButton) findViewById("pb_login_account_register");
        agreement = (TextView) findViewById("pb_login_agreement");
        acceptAgreement = (CheckBox) findViewById("pb_login_acceptAgreement");
        privacyPolicy = (TextView) findViewById("tv_pb_login_privacy_policy");
        mFastRegisterLayout = (LinearLayout) findViewById("pb_fast_register_ll");

        // Restores the checkbox from isAgree, which onSingleClick refreshes on every click, so a
        // recreated view keeps the previous choice.
        acceptAgreement.setChecked(isAgree);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_login");
    }

    @Override
    protected void processLogic() {
        // The quick-register row is hidden unless getQuick_register() returns 1. With no
        // initResult it stays visible; a value of 0 hides it.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getQuick_register() != 1) {
            mFastRegisterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        fastRegister.setOnClickListener(this);
        phone_loginBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        agreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    protected void onSingleClick(View v) {
        // Read before branching so that every button, including the two links, stores the current
        // checkbox state.
        isAgree = acceptAgreement.isChecked();
        // regUiCfg equal to 1 leads to real-name registration with log code 2. Any other value, or
        // a null initResult, falls through to QuickRegisterFragment without a log record.
        if (fastRegister == v) {
            if (!acceptAgreementValidation(isAgree)) {
                return;
            }
            //注册界面配置为1时，进入实名注册
            if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegUiCfg() == 1) {

                LoginActivity.recordLog(mActivity, 2);
                mFragmentCallBack.jump(AccountRealNameRegisterFragment.class, null);
            } else {
                //否则进入快速注册
                mFragmentCallBack.jump(QuickRegisterFragment.class, null);
            }
        } else if (phone_loginBtn == v) {
            if (!acceptAgreementValidation(isAgree)) {
                return;
            }
            LoginActivity.recordLog(mActivity, 1);
            // The isAutoPhoneLogin flag chooses PhoneLoginAuthFragment; otherwise
            // PhoneLoginFragment opens.
            if (CallbackResultService.isAutoPhoneLogin) {
                mFragmentCallBack.jump(PhoneLoginAuthFragment.class, null);
            } else {
                mFragmentCallBack.jump(PhoneLoginFragment.class, null);
            }
        } else if (loginBtn == v) {
            if (!acceptAgreementValidation(isAgree)) {
                return;
            }
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        } else if (agreement == v) {
            // A missing initResult or an empty agreement URL shows a toast instead. The flag extra
            // 1 is passed to the web page activity unchanged.
            if (CallbackResultService.initResult != null && !TextUtils.isEmpty(CallbackResultService.initResult.getAgreementUrl())) {
                LoginActivity.recordLog(mActivity, 7);
                Intent mIntent = new Intent(mActivity, CommonWebviewActivity.class);
                mIntent.putExtra("webview_url", CallbackResultService.initResult.getAgreementUrl());
                mIntent.putExtra("flag", 1);
                startActivity(mIntent);
            } else {
                ToastUitl.ToastMessage(mActivity, "获取网络协议失败");
            }
        } else if (privacyPolicy == v) {
            // Same flow as the agreement link, using the policy URL and recording no log.
            if (CallbackResultService.initResult != null && !TextUtils.isEmpty(CallbackResultService.initResult.getPolicyUrl())) {
                Intent mIntent = new Intent(mActivity, CommonWebviewActivity.class);
                mIntent.putExtra("webview_url", CallbackResultService.initResult.getPolicyUrl());
                mIntent.putExtra("flag", 1);
                startActivity(mIntent);
            } else {
                ToastUitl.ToastMessage(mActivity, "获取隐私协议失败");
            }
        }
    }

    /**
     * Returns false and shows the reminder toast when unchecked, and the caller then returns
     * without navigating.
     */
    private boolean acceptAgreementValidation(boolean isChecked) {
        if (!isChecked) {
            ToastUitl.ToastMessage(mActivity, "请勾选<网络服务协议与隐私协议>");
            return false;
        }
        return true;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showLoginSwitch(int loginType) {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void setLoginSwitchLimit(boolean canLoginSwitch) {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void showLoading(String loading) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLastAccount(String username, String password) {

    }

    @Override
    public void showHistoryAccount(String account, String pwd) {

    }

    @Override
    public void showFastRegisterAccount(String[] pwdStrUn) {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void showRealNamePop(boolean loginNextStep) {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void dismissLoading() {
        Logger.d("dismissLoading");
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showLoginSuccess() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void selectRegisterMethod(int method) {

    }

    /**
     * Always false here.
     */
    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {

    }

    /**
     * The cancellation is reported to loginCallBack first, with status 1 and a cancel message,
     * then the fragment closes and the superclass result is returned.
     */
    @Override
    public boolean onBackPressed() {
        Logger.d("finishFragment---");
        if (CallbackResultService.loginCallBack != null) {
            CallbackResultService.loginCallBack.callback(1, null, null, null, "取消登录", 0, 0, 1);
        }
        finishFragment();
        return super.onBackPressed();
    }

    /**
     * Always false; onSingleClick checks the real checkbox instead.
     */
    @Override
    public boolean agreementIsChecked() {
        return false;
    }


}
