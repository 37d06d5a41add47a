/*
 * Screen for plain account registration with a username and password. processLogic pre-fills a
 * random username and, when the init config allows, a random password and the phone-register
 * entry. The register button sends the trimmed fields to the presenter created in onAttach, which
 * then drives the screen through LoginContract.View. Its callbacks show loading and toasts, jump
 * to the real-name or bind-phone screen, and finish the host activity once login, binding or
 * real-name completes. Other links open the help dialog, the account login screen or the phone
 * flows, and the clear icon empties the username.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.bindphone.BindPhoneFragment;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.util.AllCapTransformationMethod;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ScreenShotUtils;
import com.dalsavia.sdk.util.ToastUitl;
import com.dalsavia.sdk.util.Utils;

public class AccountRegisterFragment extends BaseFragment implements LoginContract.View {

    private TextView phoneRegister;
    private TextView help;
    private EditText userName;
    private EditText password;
    private TextView loginBtn;
    private Button registerBtn;
    /**
     * Assigned only in setPresenter; the register click and the completion callbacks dereference
     * it.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Held between showLoading and dismissLoading; a non-null dialog is reused, keeping the
     * message from the call that created it.
     */
    private Dialog dialog;
    private ImageView clear;

    public static AccountRegisterFragment newInstance() {
        return new AccountRegisterFragment();
    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_username"));
        // Set right after lookup, before processLogic writes the random name; it only changes
        // display, so getText keeps the characters as entered.
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_password"));
        phoneRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_phone_account_login"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_account_help"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_register"));
        loginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "tv_pb_jump_login_phone"));
        clear = (ImageView) findViewById(ResourceUtil.getId(mActivity, "pb_register_account_clear"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_register_account");
    }

    @Override
    protected void processLogic() {
        // The username is always pre-filled; the password only when the init result exists and its
        // auto-password flag is exactly 1.
        String name = Utils.getRandomUserNameOrPassword();
        userName.setText(name);
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {
            String passwordStr = Utils.getRandomUserNameOrPassword();
            password.setText(passwordStr);
        }
        // A missing init result or any value other than 1 leaves the phone entry as the layout
        // declares it.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getPhoneLoginCfg() == 1) {
            phoneRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates and starts the presenter for this view; the reference arrives through
        // setPresenter.
        new LoginPresenter(this).start();
    }

    @Override
    protected void setListener() {
        phoneRegister.setOnClickListener(this);
        help.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    /**
     * Time in ms of the last register press, accepted or dropped; 0 lets the first press through.
     */
    private long currClickTime = 0;
   
    @Override
    protected void onFastClick(View v) {

    }
    
    @Override
    protected void onSingleClick(View view) {
        if (phoneRegister == view) {
            LoginActivity.recordLog(mActivity, 4);
            // isAutoPhoneLogin picks the target: the phone auth screen when set, the phone
            // register screen otherwise; code 4 is logged in both cases.
            if (CallbackResultService.isAutoPhoneLogin) {
                mFragmentCallBack.jump(PhoneLoginAuthFragment.class, null);
            } else {
                mFragmentCallBack.jump(PhoneRegisterFragment.class, null);
            }
        } else if (help == view) {
            LoginActivity.recordLog(mActivity, 6);
            // A new help dialog is built on every press.
            HelpDialog helpDialog = new HelpDialog(mActivity);
            helpDialog.show();
        } else if (registerBtn == view) {
            long currTime = System.currentTimeMillis();
            // A press within 1000 ms of the previous one is dropped and still restarts the window,
            // so presses at 0, 600 and 1400 ms send only the first.
            if ((currTime - currClickTime) < 1000) {
                currClickTime = currTime;
                return;
            }

            currClickTime = currTime;
            // Request type 1 with second argument 0; both username and password are trimmed before
            // sending.
            mPresenter.accoutRegister(1, 0,
                    userName.getText().toString().trim(),
                    password.getText().toString().trim(), true);
        } else if (loginBtn == view) {
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        } else if (clear == view) {
            // Only the username is cleared; the password field keeps its content.
            userName.setText("");
        }
    }

    @Override
    public void showFastRegisterAccount(String[] params) {

    }

    @Override
    public void showLoginSuccess() {
        // Reports the result, then closes the host activity if the fragment is still attached.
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
    public void showRealNamePop(final boolean show) {
        Bundle bundle = new Bundle();
        // from_type is 1 when the presenter passes true and 0 otherwise, and is the only data
        // handed to RealNameFragment.
        bundle.putInt("from_type", show ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showBindPhonePop() {
        // Opens the bind-phone screen with no arguments.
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
            // Always cleared, even if dismiss throws, so the next showLoading creates a new
            // dialog.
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
        try {
            // The file is named after the current time in whole seconds, e.g. 1,234,567 ms gives
            // "1234"; failures are printed and ignored.
            long imageTime = System.currentTimeMillis() / 1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, imageTime + "", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void completeBindPhone() {
        // Finishing binding ends the flow like a login success: report the result, then close the
        // host activity if still attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void completeRealName() {
        // Same ending as completeBindPhone, reached after the real-name step.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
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
    public boolean onBackPressed() {
        // More than one fragment in the activity leaves Back to the base class; a lone fragment
        // sends the user to LoginFragment and consumes Back.
        if (mActivity != null && mActivity.getSupportFragmentManager().getFragments() != null) {
            int size = mActivity.getSupportFragmentManager().getFragments().size();
            Logger.d("size==" + size);
            if (size > 1) {
                return super.onBackPressed();
            }
            mFragmentCallBack.jump(LoginFragment.class, null);
            return true;
        }
        // Without an activity or fragment list the fragment closes itself and Back counts as
        // handled.
        finishFragment();
        return true;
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
