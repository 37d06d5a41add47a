/*
 * Provides the phone-number registration screen: the user enters a number, requests a verification
 * code and submits both. Each action goes to a LoginContract presenter created in onAttach. The
 * presenter drives the screen back through the View callbacks here: starting the code countdown,
 * showing or hiding a progress dialog, routing to real-name verification, or reporting the login
 * result and closing the host activity. Links switch to phone login, the help dialog or account
 * registration through the fragment callback's jump, and callbacks this screen does not use are
 * left empty.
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
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.ui.weight.CountDownTimerButton;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ToastUitl;

/*
 * 手机号码快捷注册
 */

public class PhoneRegisterFragment extends BaseFragment implements LoginContract.View{

    /**
     * Set only by setPresenter; every click handler and result callback below calls it without a
     * null check, so setPresenter must have run before the user can interact.
     */
    private LoginContract.Presenter mPresenter;
    private EditText phoneNumber;
    private EditText code;
    private TextView phoneLogin;
    private TextView help;
    private TextView getCode;
    private Button phoneRegisterBtn;
    private TextView accountRegisterBtn;
    /**
     * Progress dialog shared by showLoading and dismissLoading; null whenever none has been
     * created since the last dismiss.
     */
    private Dialog dialog;
    private TextView agreement;
    /**
     * Time in milliseconds of the last register tap, used to debounce phoneRegisterBtn; the
     * initial zero lets the first tap through.
     */
    private long currClickTime = 0;

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_code"));
        phoneLogin = (TextView) findViewById(ResourceUtil.getId(mActivity, "tv_pb_register_jump_login_phone"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_help"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_get_code"));
        phoneRegisterBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_register"));
        // The view with the agreement id is held as accountRegisterBtn, and clicking it opens
        // AccountRegisterFragment.
        accountRegisterBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_register_phone_agreement"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_register_phone");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 绑定presenter
        new LoginPresenter(this).start();
    }

    @Override
    protected void setListener() {
        phoneLogin.setOnClickListener(this);
        help.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneRegisterBtn.setOnClickListener(this);
        accountRegisterBtn.setOnClickListener(this);
    }

    @Override
    protected void onFastClick(View v) {

    }

    private long currClickTime2 = 0;

    @Override
    protected void onSingleClick(View v) {
        if(phoneLogin == v){// 切换手机号码登录
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class, null);
        }else if(help == v){
            LoginActivity.recordLog(mActivity, 6);
            HelpDialog helpDialog = new HelpDialog(mActivity);
            helpDialog.show();
        }else if(getCode == v){ // 获取验证码
            String phone = phoneNumber.getText().toString().trim();
            // No validation happens here; the trimmed number is passed as is, including an empty
            // string.
            mPresenter.getCode(2, phone);
        }else if(phoneRegisterBtn == v){ // 注册按钮

            //添加防抖
            long curTime = System.currentTimeMillis();
            // A tap within 1000 ms of the previous tap is dropped but still moves currClickTime.
            // For example, after an accepted tap at T, taps at T+800 and T+1600 are both dropped,
            // and the next one goes through only at T+2700, 1100 ms after the last tap.
            if(curTime - currClickTime < 1000) {
                currClickTime = curTime;
                return;
            }
            currClickTime = curTime;
            // Phone and code are trimmed but not checked before they reach the presenter.
            mPresenter.phoneRegister(3, phoneNumber.getText().toString().trim(), code.getText().toString().trim(), true);
        }else if(accountRegisterBtn == v){
            LoginActivity.recordLog(mActivity, 2);
            mFragmentCallBack.jump(AccountRegisterFragment.class, null);
        }
    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] info) {

    }

    /**
     * A new CountDownTimerButton wraps getCode on each call and starts immediately.
     */
    @Override
    public void showCodeCountdown() {
        // 倒计时开始
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public void showLoginSuccess() {
        // 回调登录结果
        mPresenter.callBackLoginResult();
        // getActivity() is null once the fragment is detached, so finishing is skipped in that
        // case; the result callback still runs first.
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // An existing dialog is reused, so msg takes effect only on the first call after
        // dismissLoading; later messages are ignored until dismissLoading clears the field.
        if(dialog == null){
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(final boolean isRegister) {
        Bundle bundle = new Bundle();
        // from_type is 1 when the pop comes from registration and 0 otherwise, and it is handed to
        // RealNameFragment in the bundle.
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void showBindPhonePop() {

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
            // Clearing the field in finally means the next showLoading builds a fresh dialog even
            // if dismiss threw.
            dialog = null;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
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
    public void showPhoneEmpty() {

    }

    @Override
    public void showScreenShotSucc() {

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
        // Back depends on the support fragment list. With more than one fragment, the base class
        // decides. With one or zero, the screen jumps to LoginFragment instead of leaving. Without
        // an activity or a fragment list, the fragment finishes itself. Every branch except the
        // base class one consumes the event.
        if(mActivity != null && mActivity.getSupportFragmentManager().getFragments() != null){
            int size = mActivity.getSupportFragmentManager().getFragments().size();
            Logger.d("size==" + size);
            if(size > 1){
                return super.onBackPressed();
            }else{
                mFragmentCallBack.jump(LoginFragment.class, null);
                return true;
            }

        }
        finishFragment();
        return true;
    }
}
