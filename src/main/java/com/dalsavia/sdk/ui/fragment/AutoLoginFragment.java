/*
 * Screen that signs a remembered user back in after a short delay. processLogic checks the shared
 * session in CallbackResultService. With a username and password present, it shows the name and
 * starts a three-second timer whose finish asks the presenter to log in; otherwise it goes
 * straight to LoginFragment. Pressing change account cancels the timer, clears the shared login
 * state and opens LoginFragment. Presenter callbacks then show loading and toasts, route to the
 * real-name or bind-phone screens, or report success and finish the host activity.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.bindphone.BindPhoneFragment;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ToastUitl;

public class AutoLoginFragment extends BaseFragment implements LoginContract.View {

    private TextView changeAccount;
    private TextView username;
    private LoginContract.Presenter mPresenter;
    private Dialog dialog;
    /**
     * Created only when a session with both fields is present; the change-account handler cancels
     * it so the delayed login does not run.
     */
    private CountDownTimer countDownTimer;
    private boolean isSwitched;

    @Override
    protected void findViewById() {
        username = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_username"));
        changeAccount = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_change_account"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates and starts the presenter; mPresenter is set through setPresenter and is used
        // when the timer finishes.
        new LoginPresenter(this).start();
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_login_auto");
    }

    @Override
    protected void processLogic() {
        // Both name and password must be non-empty; a session missing either goes to the login
        // screen instead of logging in.
        if (CallbackResultService.mSession != null && !TextUtils.isEmpty(CallbackResultService.mSession.userName)
                && !TextUtils.isEmpty(CallbackResultService.mSession.password)) {
            username.setText(CallbackResultService.mSession.userName);
            // 3000 ms total with 1000 ms ticks; onTick does nothing, so the only effect is the
            // single login call, with type 6, at the end.
            countDownTimer = new CountDownTimer(3 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Reads mSession at finish time, not when the timer was started; none once Back has closed the page.
                    if (mFragmentCallBack != null) mPresenter.login(6, CallbackResultService.mSession.userName, CallbackResultService.mSession.password);
                }
            };
            countDownTimer.start();
        } else {
            mFragmentCallBack.jump(LoginFragment.class, null);
        }
    }

    @Override
    protected void setListener() {
        changeAccount.setOnClickListener(this);
    }

    @Override
    protected void onFastClick(View v) {
        
    }
    
    @Override
    protected void onSingleClick(View v) {
        if (changeAccount == v) {
            // Cancel comes first because onFinish reads mSession when it fires, and the next lines
            // null it.
            countDownTimer.cancel();
            // Both shared fields are cleared before autoLoadUser runs, so that call starts with no
            // session.
            CallbackResultService.isLogin = false;
            CallbackResultService.mSession = null;
            CallbackResultService.autoLoadUser(mActivity);
            mFragmentCallBack.jump(LoginFragment.class, null);
            LoginActivity.recordLog(mActivity, 1);
        }
    }

    @Override
    public void showFastRegisterAccount(String[] params) {

    }

    @Override
    public void showLoginSuccess() {
        // Reports the result through the presenter, then closes the host activity if still
        // attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        if (null == dialog) {
            dialog = DialogHelper.showProgress(mActivity,
                    msg, false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean goRegister) {
        Bundle bundle = new Bundle();
        // from_type is always 0 here; the goRegister argument is not used.
        bundle.putInt("from_type", 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showBindPhonePop() {
        mFragmentCallBack.jump(BindPhoneFragment.class, null);
    }

    @Override
    public void dismissLoading() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so a later showLoading always creates a new dialog.
            dialog = null;
        }
    }

    @Override
    public void showToast(String message) {
        ToastUitl.ToastMessage(mActivity, message);
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showScreenShotSucc() {
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
    }

    @Override
    public void setLoginSwitchLimit(boolean toShow) {

    }

    @Override
    public void showHistoryAccount(String userName, String password) {

    }

    @Override
    public void showLastAccount(String userName, String password) {
    }

    @Override
    public void hidePopwindow() {
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoginSwitch(int status) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {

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
    public void selectRegisterMethod(int registMethod) {

    }
}
