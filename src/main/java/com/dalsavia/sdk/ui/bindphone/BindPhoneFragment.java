/*
 * Fragment for binding a phone number after login. It acts as the view half of a LoginPresenter.
 * Button clicks are forwarded to the presenter, which later calls back into this view: it starts
 * the code countdown, shows or hides the loading dialog, shows toasts, or ends the flow. The flow
 * always ends through completeBindPhone, whichever way the user leaves the page. Most of the
 * LoginContract.View methods are empty here because this page has no use for them.
 */
package com.dalsavia.sdk.ui.bindphone;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.fragment.LoginContract;
import com.dalsavia.sdk.ui.fragment.LoginPresenter;
import com.dalsavia.sdk.ui.weight.CountDownTimerButton;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ToastUitl;

/**
 * 绑定手机: 登录/注册成功后按 risk_tips_cfg 打开, 这时登录回调还没有发出。
 * 绑定成功、跳过或返回都走 completeBindPhone: 发出登录回调并关闭页面。
 */
public class BindPhoneFragment extends BaseFragment implements LoginContract.View {
    /**
     * This field is only assigned in setPresenter. onSingleClick dereferences it without a null
     * check, so it must be set before the first click.
     */
    private LoginContract.Presenter mPresenter;
    private EditText phoneNumber;
    private EditText code;
    private TextView getCode;
    private Button bindBtn;
    private TextView skip;
    private Dialog dialog;

    @Override
    protected void findViewById() {
        // The views are looked up by resource name. If a layout lacks one of these ids, the cast
        // or a later setOnClickListener fails.
        phoneNumber = (EditText) findViewById("qiji_bind_phone_number");
        code = (EditText) findViewById("qiji_bind_phone_code");
        getCode = (TextView) findViewById("qiji_bind_phone_get_code");
        bindBtn = (Button) findViewById("qiji_bind_phone_commit");
        skip = (TextView) findViewById("qiji_bind_phone_skip");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qiji_bind_phone");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        getCode.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        skip.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created against this view on each attach. Nothing here keeps a
        // reference to it other than what setPresenter receives.
        new LoginPresenter(this).start();
    }

    @Override
    protected void onSingleClick(View v) {
        // The phone number and code are trimmed before they are sent. Validating empty or
        // malformed input is left to the presenter.
        if (getCode == v) {
            // 验证码发送位置: 1 登录, 2 注册, 3 绑定手机
            mPresenter.getCode(3, phoneNumber.getText().toString().trim());
        } else if (bindBtn == v) {
            mPresenter.bindPhone(phoneNumber.getText().toString().trim(), code.getText().toString().trim());
        } else if (skip == v) {
            completeBindPhone();
        }
    }

    @Override
    protected void onFastClick(View v) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells BackHandlerHelper that Back was handled, so the activity does not
        // also process it. The press still finishes the flow, just as a skip would.
        completeBindPhone();
        return true;
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCodeCountdown() {
        // Each call wraps the getCode view in a new countdown helper. Nothing here prevents two
        // countdowns from overlapping.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public void completeBindPhone() {
        // The login result is reported before the activity is closed. The getActivity null check
        // covers a fragment that has already been detached; in that case only the callback runs.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The first showLoading creates the dialog and later calls reuse it. A second call made
        // before dismissLoading keeps the first message.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next showLoading
        // builds a new dialog with its own message.
        dialog = null;
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    // 以下界面回调本页不用
    @Override public void showTitle(String title) {}
    /**
     * Always returns false, because this page has no agreement checkbox.
     */
    @Override public boolean agreementIsChecked() { return false; }
    @Override public void showBindPhonePop() {}
    @Override public void showPopLoading() {}
    @Override public void showPhoneEmpty() {}
    @Override public void showLoginNotice() {}
    @Override public void selectRegisterMethod(int method) {}
    @Override public void showLoginSwitch(int login) {}
    @Override public void setLoginSwitchLimit(boolean canLoginSwitch) {}
    @Override public void hidePopwindow() {}
    @Override public void setLoginEnabled(boolean enabled) {}
    @Override public void showForgetPop() {}
    @Override public void showLoginSuccess() {}
    @Override public void showLastAccount(String username, String password) {}
    @Override public void showHistoryAccount(String username, String password) {}
    @Override public void showFastRegisterAccount(String[] pwdStrUn) {}
    @Override public void showRealNamePop(boolean loginNextStep) {}
    @Override public void completeRealName() {}
    @Override public boolean screenshot() { return false; }
    @Override public void showScreenShotSucc() {}
}
