/*
 * Fragment for entering a withdrawal account. It acts as the view half of a LoginPresenter. The
 * commit button sends the trimmed name and account, together with the from_type argument, to the
 * presenter. The presenter reports progress and errors through showLoading, dismissLoading and
 * showToast, and reports success through completeRealName, which closes the page. Most
 * LoginContract.View methods are empty because this page does not use them.
 */
package com.dalsavia.sdk.ui.withdrawal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.fragment.LoginContract;
import com.dalsavia.sdk.ui.fragment.LoginPresenter;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ToastUitl;

/**
 * 提现支付宝账号: LoginActivity type 3 打开, 提交真实姓名和支付宝账号;
 * 保存成功(completeRealName)或关闭后结束页面。
 */
public class AlipayAccount extends BaseFragment implements LoginContract.View {
    /**
     * Read once in getExtraParams and passed unchanged to submitWithdrawal.
     */
    private int fromType;
    private EditText realName;
    private EditText alipayAccount;
    private Button commitBtn;
    private TextView closeBtn;
    private LoginContract.Presenter mPresenter;
    private Dialog dialog;

    @Override
    protected void findViewById() {
        realName = (EditText) findViewById("qiji_alipay_real_name");
        alipayAccount = (EditText) findViewById("qiji_alipay_account_input");
        commitBtn = (Button) findViewById("qiji_alipay_commit");
        closeBtn = (TextView) findViewById("qiji_alipay_close");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qiji_alipay_account");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        commitBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // Requires arguments to be present; null arguments throw here. A bundle without the key
        // gives 0, which is Bundle.getInt's default.
        fromType = getArguments().getInt("from_type");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A presenter is built for this view on every attach. mPresenter is only assigned through
        // setPresenter, and onSingleClick uses it without a null check.
        new LoginPresenter(this).start();
    }

    @Override
    protected void onSingleClick(View v) {
        if (commitBtn == v) {
            // Both fields are trimmed before sending. Handling empty values is left to the
            // presenter.
            mPresenter.submitWithdrawal(fromType, realName.getText().toString().trim(), alipayAccount.getText().toString().trim());
        } else if (closeBtn == v) {
            // Closing the page sends nothing to the presenter.
            finishFragment();
        }
    }

    @Override
    protected void onFastClick(View v) {
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void completeRealName() {
        // The presenter's success callback is reused here to close the page once the account is
        // saved.
        finishFragment();
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created once and later calls reuse it, so a repeated showLoading keeps the
        // first message.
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
        // Clearing the reference means the next showLoading builds a new dialog with the new
        // message.
        dialog = null;
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    // 以下界面回调本页不用
    @Override public void showTitle(String title) {}
    /**
     * Always false, because this page has no agreement checkbox.
     */
    @Override public boolean agreementIsChecked() { return false; }
    @Override public void showBindPhonePop() {}
    @Override public void showPopLoading() {}
    @Override public void showCodeCountdown() {}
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
    @Override public void completeBindPhone() {}
    @Override public void showRealNamePop(boolean loginNextStep) {}
    @Override public boolean screenshot() { return false; }
    @Override public void showScreenShotSucc() {}
}
