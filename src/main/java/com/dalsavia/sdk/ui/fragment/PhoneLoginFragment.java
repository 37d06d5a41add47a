/*
 * Runs the phone-number plus verification-code login screen. findViewById binds the views by
 * resource name through ResourceUtil, and setListener makes this fragment their click listener.
 * onSingleClick then routes each tap to registration, help, a code request, login or account
 * login. The LoginPresenter created in onAttach calls back into the View methods. Those callbacks
 * start the code countdown, show toasts and the loading dialog, and on login success or completed
 * real-name entry report the result and finish the activity. Most View methods are empty here
 * because this screen does not use them.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.ui.weight.CountDownTimerButton;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ToastUitl;

public class PhoneLoginFragment extends BaseFragment implements LoginContract.View {
    private LoginContract.Presenter mPresenter;
    private TextView phoneRegister;//手机注册
    private TextView help;//帮帮我
    private EditText phoneNumber; //手机号
    private EditText code; //验证码
    private TextView getCode;//获得验证码
    private Button phoneLoginBtn; //手机登录
    private TextView accountLoginBtn;//账号登录
    private Dialog dialog;
    /**
     * Time of the last login-button tap in milliseconds. Starting at 0 lets the first tap always
     * pass the one-second check.
     */
    private long currClickTime = 0;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected void findViewById() {
        // Views are looked up by name at runtime, so each name must exist in the layout loaded by
        // loadViewLayout, or the cast and later listener setup fail.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_code"));
        phoneRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "tv_pb_login_phone_register"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_help"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_get_code"));
        phoneLoginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_game_login"));
        accountLoginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_account_login"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_login_phone");
    }


    @Override
    protected void processLogic() {

    }


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void setListener() {

        // These five views all route to onSingleClick here; the code field has no listener.
        phoneRegister.setOnClickListener(PhoneLoginFragment.this);
        help.setOnClickListener(PhoneLoginFragment.this);
        getCode.setOnClickListener(PhoneLoginFragment.this);
        phoneLoginBtn.setOnClickListener(PhoneLoginFragment.this);
        accountLoginBtn.setOnClickListener(PhoneLoginFragment.this);
    }

    @Override
    protected void onSingleClick(View v) {
        if (phoneRegister == v) {
            // A getRegUiCfg value of 1 picks the real-name registration screen; a missing init
            // result or any other value picks the plain phone registration screen. Both paths log
            // 4 first.
            if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegUiCfg() == 1) {
                LoginActivity.recordLog(mActivity, 4);
                mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class, null);
            } else {
                LoginActivity.recordLog(mActivity, 4);
                mFragmentCallBack.jump(PhoneRegisterFragment.class, null);
            }
        } else if (help == v) {
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        } else if (getCode == v) {
            // The trimmed number goes to the presenter with type 1, and an empty field is passed
            // as an empty string. The countdown starts only when the presenter calls
            // showCodeCountdown.
            mPresenter.getCode(1, phoneNumber.getText().toString().trim());
        } else if (phoneLoginBtn == v) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within one second of the previous tap are dropped, and the dropped tap still
            // moves the timestamp. For example, taps at 0, 600, 1400 and 2500 ms send only the
            // first and the last, because each gap is measured from the tap before it.
            if ((currentTimeMillis - currClickTime) < 1000) {
                currClickTime = currentTimeMillis;
                return;
            }
            currClickTime = currentTimeMillis;
            // Both fields are trimmed before being sent with type 2.
            mPresenter.phoneLogin(2, phoneNumber.getText().toString().trim(), code.getText().toString().trim());
        } else if (accountLoginBtn == v) {
            LoginActivity.recordLog(mActivity,1);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        // The presenter is built on attach, so mPresenter exists before any click can reach
        // onSingleClick.
        super.onAttach(context);
        // The mPresenter field is filled only through setPresenter, and every presenter call in
        // this class depends on that.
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
        // Each call wraps the get-code view in a new CountDownTimerButton and starts it.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public void showLoginSuccess() {
        // Reports the login result first, then finishes the host activity if the fragment is still
        // attached; getActivity can be null after detach.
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
        // A dialog is created only when the field is null; dismissLoading resets it, so each new
        // loading phase shows its own message.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, message, false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean isUserRegister) {
        // from_type 0 is passed to RealNameFragment, the same value PhoneLoginAuthFragment uses.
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
        // A completed real-name step ends the flow the same way as a direct login success.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void setLoginSwitchLimit(boolean threeQuickLogin) {

    }

    @Override
    public void showLoginSwitch(int quickType) {

    }

    @Override
    public void dismissLoading() {
        // Exceptions from dismissing are printed and ignored, and the finally block clears the
        // field even when dismiss throws.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
        }
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void selectRegisterMethod(int position) {

    }

    @Override
    public void showScreenShotSucc() {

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
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public boolean onBackPressed() {
        // Back always returns to LoginFragment and reports true.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }

    @Override
    public void hidePopwindow() {

    }
}
