/*
 * Shows a loading dialog and starts a one-tap phone-number login through JGMannage, then handles
 * its result and event callbacks. A result code of 6000 hands the returned msg and tips to the
 * presenter. Any other code, the callback's click, and some events send the user back to
 * LoginFragment. The LoginPresenter created in onAttach fills mPresenter through setPresenter, and
 * both the success path and showLoginSuccess depend on it. The dialog is created once and reused
 * for the fragment's lifetime.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.jpush.JGMannage;
import com.dalsavia.sdk.jpush.JGVerifyListener;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.sdk.util.ToastUitl;

public class PhoneLoginAuthFragment extends BaseFragment implements LoginContract.View {
    private Dialog dialog;
    private LoginContract.Presenter mPresenter;
    /**
     * Stay as empty strings when CallbackResultService.initResult is null, so the login call still
     * receives non-null values.
     */
    private String agreementUrl = "";
    private String policyUrl = "";
    /**
     * Set by event 8 and never reset in this instance, so after that event an event 1 no longer
     * triggers the fallback jump.
     */
    private boolean isClickLoginBtn;

    public PhoneLoginAuthFragment() {
    }


    @Override
    protected void findViewById() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_login_auth_view_content");

    }


    @Override
    protected void processLogic() {
        // The dialog is not dismissed on the 6000 branch of onResult; it closes only through a
        // later dismissLoading call.
        showLoading("正在加载");
        if (CallbackResultService.initResult != null) {
            agreementUrl = CallbackResultService.initResult.getAgreementUrl();
            policyUrl = CallbackResultService.initResult.getPolicyUrl();
        }


        // Only the agreement and policy URLs are passed in; all outcomes come back through the
        // three listener methods below.
        JGMannage.getInstance().login(mActivity, agreementUrl, policyUrl, new JGVerifyListener() {
            @Override
            public void onResult(int tokenCode, String msg, String tips) {
                //本机认证成功
                if (tokenCode == 6000) {
                    // Records that phone authentication succeeded before the token data goes to
                    // the presenter.
                    SpUtils.setBooleanValue(mActivity,"isPhoneLoginAuth",true);
                    mPresenter.phoneLoginAuth(msg, tips);
                } else {
                    dismissLoading();
                    // Only codes below 6000 clear the auto-login flag. For example, 2005 clears it
                    // and jumps with no toast, while 6002 keeps it and still jumps.
                    if (tokenCode < 6000) {
                        CallbackResultService.isAutoPhoneLogin = false;
                    }
                    // Every non-6000 code falls back to LoginFragment; 6001 and 6004 also show a
                    // toast after the jump.
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.jump(LoginFragment.class, null);
                    }

                    // 获取loginToken失败
                    if (tokenCode == 6001) {
                        ToastUitl.ToastMessage(mActivity, "获取loginToken失败");
                    }

                    //登录中，请稍后再试
                    else if (tokenCode == 6004) {
                        ToastUitl.ToastMessage(mActivity, "正在登录中，稍后再试");
                    }
                }
            }

            @Override
            public void onEvent(int eventCode, String msg) {
                // Every event closes the loading dialog, whatever its code.
                dismissLoading();
                // The flag is read before the event 8 check below, so the order of events decides
                // whether event 1 jumps.
                if (eventCode == 1 && !isClickLoginBtn && mFragmentCallBack != null) {
                    mFragmentCallBack.jump(LoginFragment.class, null);
                }
                if (eventCode == 8) {
                    isClickLoginBtn = true;
                }
            }

            @Override
            public void onClicked(boolean other) {
                // The other argument is not examined, so every click returns to LoginFragment.
                if (mFragmentCallBack != null) {
                    mFragmentCallBack.jump(LoginFragment.class, null);
                }
            }
        });
    }


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void onSingleClick(View v) {

    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    protected void setListener() {
    }

    /**
     * Creating the presenter here means mPresenter is set before processLogic can reach
     * mPresenter.phoneLoginAuth.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The mPresenter field is filled only through setPresenter, and the success path and
        // showLoginSuccess depend on it being set.
        new LoginPresenter(this).start();
    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showLoginSuccess() {
        // Reports the result through the presenter before finishing, so the report happens while
        // the activity still exists.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showHistoryAccount(String account, String password) {

    }

    @Override
    public void showFastRegisterAccount(String[] accountArray) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showLoading(String message) {
        // Because dismissLoading here never clears the field, later calls reuse this dialog, and
        // the first message passed in stays the one shown.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, message, false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean isUserRegister) {
        // from_type 0 tells RealNameFragment which flow opened it; mFragmentCallBack is used here
        // without a null check.
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }


    @Override
    public void showLastAccount(String account, String password) {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void setLoginSwitchLimit(boolean threeQuickLogin) {

    }

    @Override
    public void showLoginSwitch(int quickType) {

    }

    @Override
    public void dismissLoading() {
        // Any exception from dismissing is printed and swallowed, so the fragment continues with
        // the dialog field unchanged.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void selectRegisterMethod(int type) {

    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public boolean agreementIsChecked() {

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to LoginFragment instead of leaving the screen, and returns true.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }

    @Override
    public void hidePopwindow() {

    }

}
