/*
 * Runs the phone registration screen that also asks for a real name and an ID number. Views are
 * bound by resource name, and setListener sends three of them to onSingleClick. From there the
 * fragment requests a code, sends the registration (guarded by a one-second tap check), or goes
 * back to phone login. The LoginPresenter made in onAttach drives the rest through the View
 * callbacks: countdown, loading dialog, toasts, a screen capture, and finishing the activity on
 * success.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.weight.CountDownTimerButton;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ScreenShotUtils;
import com.dalsavia.sdk.util.ToastUitl;

public class PhoneRealNameRegisterFragment extends BaseFragment implements LoginContract.View {
    private LoginContract.Presenter mPresenter;
    private TextView phoneLogin;//手机登录
    private EditText phoneNumber; //手机号
    private EditText code; //验证码
    private TextView getCode;//获得验证码
    private Button phoneRegisterBtn; //手机注册
    private Dialog dialog;
    /**
     * Last register-button tap time in milliseconds; it starts at 0 so the first tap always
     * passes.
     */
    private long currClickTime = 0;
    private long currClickTime2 = 0;
    private EditText realName;
    private EditText idNumber;


    public static PhoneRealNameRegisterFragment getInstance() {
        return new PhoneRealNameRegisterFragment();
    }


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {

    }


    @Override
    public void onAttach(Context context) {
        // Creating the presenter on attach makes mPresenter available before any view is tapped.
        super.onAttach(context);
        // The mPresenter field is filled only through setPresenter, and the click handlers depend
        // on that.
        new LoginPresenter(this).start();
    }

    @Override
    protected void findViewById() {
        // Each resource name must exist in the layout that loadViewLayout sets, or the cast and
        // listener setup fail.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_phone_code"));
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_id_number"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_phone_get_code"));
        phoneRegisterBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_phone_register"));
        phoneLogin = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_real_name_phone_login"));
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_register_real_name_phone");

    }

    @Override
    protected void setListener() {
        // The four input fields get no listener; only these three views reach onSingleClick.
        getCode.setOnClickListener(PhoneRealNameRegisterFragment.this);
        phoneRegisterBtn.setOnClickListener(PhoneRealNameRegisterFragment.this);
        phoneLogin.setOnClickListener(PhoneRealNameRegisterFragment.this);
    }

    @Override
    protected void onSingleClick(View v) {
        if (getCode == v) {
            // Requests a code with type 2, where the phone login screen uses type 1; the number is
            // trimmed first.
            mPresenter.getCode(2, phoneNumber.getText().toString().trim());
        } else if (phoneRegisterBtn == v) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within one second of the previous one are ignored and also push the timestamp
            // forward. For example, taps at 0, 700 and 1500 ms send only the first, since 1500 is
            // 800 ms after 700.
            if ((currentTimeMillis - currClickTime) < 1000) {
                currClickTime = currentTimeMillis;
                return;
            }
            currClickTime = currentTimeMillis;
            // Unlike the code request, these four fields are sent as typed, without trimming,
            // together with type 5 and true.
            mPresenter.phoneRealNameRegister(5, phoneNumber.getText().toString(), code.getText().toString(), realName.getText().toString(), idNumber.getText().toString(), true);
        }else if (phoneLogin == v){
            // Logs 3 before going to the phone login screen.
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class, null);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }



    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }


    @Override
    public void showCodeCountdown() {
        // Each call starts a new countdown on the get-code view.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public void showLoginSuccess() {
        // Reports the result before finishing the activity, and finishes only while the fragment
        // is attached.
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
        // The dialog is built only when the field is null, and dismissLoading clears it, so each
        // loading phase gets a new dialog with its own message.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, message, false);
        }
        dialog.show();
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
    public void setLoginSwitchLimit(boolean threeQuickLogin) {

    }

    @Override
    public void showLoginSwitch(int quickType) {

    }

    @Override
    public void dismissLoading() {
        // Errors from dismissing are printed and ignored; the finally block still clears the
        // field.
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
        try {
            // The file name is the current time in whole seconds, so 1234567 ms gives the name
            // 1234. Two captures within the same second get the same name.
            long time = System.currentTimeMillis() / 1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, time + "", bitmap);
        } catch (Exception e) {
            // A failure to capture or save is printed and swallowed, and no toast is shown.
            e.printStackTrace();
        }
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
        // Back goes to LoginFragment rather than the phone login screen, and returns true.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }
    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showRealNamePop(boolean loginNextStep) {

    }
}
