/*
 * Screen for registering an account with a real name and an ID number. processLogic pre-fills a
 * random username. Depending on the init config, it also fills a random password and shows the
 * phone-register link. The register button passes the four fields to the presenter created in
 * onAttach, and the presenter answers through the LoginContract.View callbacks. This class acts on
 * loading, toast, screenshot and login success; most other callbacks do nothing. Back either
 * defers to the base class or returns to LoginFragment, depending on how many fragments the
 * activity holds.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.util.AllCapTransformationMethod;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ScreenShotUtils;
import com.dalsavia.sdk.util.ToastUitl;
import com.dalsavia.sdk.util.Utils;

public class AccountRealNameRegisterFragment extends BaseFragment implements
        LoginContract.View {

    private Button registerBtn, loginBtn;
    private EditText userName, password, realName, idNumber;
    private TextView phoneRealNameRegister, help, agreement;
    private CheckBox acceptAgreement;
    /**
     * Assigned only in setPresenter; onSingleClick and showLoginSuccess dereference it, so the
     * presenter must be registered before the user can press register.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Progress dialog shared by showLoading and dismissLoading; null means none is held, and
     * showLoading reuses a non-null one as is, so its text stays that of the call that created it.
     */
    private Dialog dialog;

    public static AccountRealNameRegisterFragment getInstance() {
        return new AccountRealNameRegisterFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates the presenter for this view and starts it; mPresenter itself is filled in
        // through setPresenter.
        new LoginPresenter(this).start();
    }

    @Override
    protected void findViewById() {
        // Each view id is resolved by resource name through ResourceUtil, so the names must exist
        // in the layout loaded by loadViewLayout.
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_account_name_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_password"));
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_id_number"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_register"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_login"));
        phoneRealNameRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_account_phone_register"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_register_real_name_account");
    }

    @Override
    protected void processLogic() {
        // A transformation method changes only how the text is drawn, so getText still returns the
        // characters as entered.
        userName.setTransformationMethod(new AllCapTransformationMethod());

        // The username is always pre-filled with a random value; the password only when the init
        // result exists and its auto-password flag is exactly 1.
        String name = Utils.getRandomUserNameOrPassword();
        userName.setText(name);
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {
            String passwordStr = Utils.getRandomUserNameOrPassword();
            password.setText(passwordStr);
        }
        // With no init result, or any flag value other than 1, the phone-register link is left as
        // the layout declares it.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getPhoneLoginCfg() == 1) {
            phoneRealNameRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneRealNameRegister.setOnClickListener(this);
    }

    /**
     * Time in ms of the last register press, accepted or not; the initial 0 lets the first press
     * through.
     */
    private long currClickTime = 0;
    
    @Override
    protected void onFastClick(View v) {
        
    }
    
    @Override
    protected void onSingleClick(View v) {
        if (registerBtn == v) {
            long currTime = System.currentTimeMillis();
            // A press under 1000 ms after the previous one is dropped but still moves
            // currClickTime, so steady rapid presses are all dropped: presses at 0, 600, 1400 and
            // 2500 ms send requests only at 0 and 2500.
            if ((currTime - currClickTime) < 1000) {
                currClickTime = currTime;
                return;
            }

            currClickTime = currTime;
            // Request type 4; username and password go as typed while the real name and ID number
            // are trimmed, so spaces around the password are kept.
            mPresenter.accountRealNameRegister(4, userName.getText().toString(), password.getText().toString(),
                    realName.getText().toString().trim(), idNumber.getText().toString().trim(), true);
        } else if (loginBtn == v) {
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(AccountLoginFragment.class, null);
        } else if (phoneRealNameRegister == v) {
            LoginActivity.recordLog(mActivity, 4);
            mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class, null);
        }
    }

    @Override
    public void showFastRegisterAccount(String[] params) {

    }

    @Override
    public void showLoginSuccess() {
        // Reports the result through the presenter before finishing the host activity; once the
        // fragment is detached getActivity is null and only the report happens.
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
    public void showRealNamePop(boolean isRegister) {
    }

    @Override
    public void showBindPhonePop() {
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
            // Cleared in finally even if dismiss throws, so the next showLoading builds a fresh
            // dialog with its own message.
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

            // The file name is the current time in whole seconds: at 1,234,567 ms it is "1234".
            // Any failure in capturing or saving is printed and otherwise ignored.
            long imageTime = System.currentTimeMillis() / 1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity,
                    imageTime + "", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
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
    public boolean agreementIsChecked() {
        // Always reports the agreement as unchecked.
        return false;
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
    public boolean onBackPressed() {
        // With a live activity, more than one fragment leaves Back to the base class; a single
        // fragment means this is the only screen, so Back opens LoginFragment instead.
        if (mActivity != null && mActivity.getSupportFragmentManager().getFragments() != null) {
            int size = mActivity.getSupportFragmentManager().getFragments().size();
            Logger.d("getFragments size==" + size);
            if (size > 1) {
                return super.onBackPressed();
            }
            mFragmentCallBack.jump(LoginFragment.class, null);
            return true;
        }
        // Without an activity or fragment list the fragment closes itself; every path reports Back
        // as consumed except the base-class one, whose result is passed on.
        finishFragment();
        return true;
    }

    @Override
    public boolean screenshot() {
        return false;  // 不要截屏
    }

    @Override
    public void selectRegisterMethod(int registMethod) {

    }
}
