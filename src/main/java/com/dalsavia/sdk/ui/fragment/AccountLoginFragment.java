/*
 * Account-and-password login screen. The BaseFragment overrides load the layout, find the views,
 * prefill the fields from the saved session and build a drop-down of past accounts read from
 * USER.DAT. Taps go to onSingleClick, which either starts a login through the presenter or moves
 * to another fragment through mFragmentCallBack. The presenter reports back through the
 * LoginContract.View methods, and many of those are left empty here. The success paths pass the
 * result on with callBackLoginResult and then finish the Activity, except that a login notice,
 * when present, leaves the finishing to its dialog.
 */
package com.dalsavia.sdk.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.SdkCenterManger;
import com.dalsavia.sdk.adapter.SelectItemAdapter;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.entry.LoginNotice;
import com.dalsavia.sdk.entry.UserInfo;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.TipsDialog;
import com.dalsavia.sdk.ui.bindphone.BindPhoneFragment;
import com.dalsavia.sdk.ui.floatView.FloatLogView;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.util.AllCapTransformationMethod;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.FileUtil;
import com.dalsavia.sdk.util.ToastUitl;
import com.dalsavia.sdk.util.UserFileUtil;
import com.dalsavia.sdk.util.ViewClickTimes;

import java.util.ArrayList;

/**
 * 登录页面
 *
 */
public class AccountLoginFragment extends BaseFragment implements LoginContract.View {

    private TextView registerBtn, phoneLogin,mLogoConfigTv;
    private TextView forgetPassword;
    private Button loginBtn;
    private EditText userName, password;
    private ImageView pullImage, pass_eye;
    private RelativeLayout userNameLayout;
    /**
     * Assigned only in setPresenter; login and the completion handlers call it without a null
     * check.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Created on the first showLoading and nulled by dismissLoading, so each show after a dismiss
     * builds a new dialog with the new message.
     */
    private Dialog dialog;
    /**
     * Created lazily on the first arrow tap in selectAccount, sized to the width userNameLayout
     * has at that moment.
     */
    private PopupWindow selectPopupWindow;
    /**
     * The inflated list of past accounts built in initPopuWindow; selectAccount does nothing while
     * it is null.
     */
    private View selectView;
    private  ImageView mLogoIv;
    /**
     * Time of the last login-button tap in milliseconds. It starts at 0, so the first tap always
     * goes through.
     */
    private long currClickTime = 0;
    /**
     * Whether the password is shown as plain text. It starts false, so the first tap on the eye
     * shows the password.
     */
    boolean isOpen = false;

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById("pb_login_account_username");
        // A TransformationMethod only changes what is displayed, so getText still returns the text
        // as typed, and that is what login sends.
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) findViewById("pb_login_account_password");
        userNameLayout = (RelativeLayout) findViewById("pb_login_account_username_layout");
        phoneLogin = (TextView) findViewById("tv_pb_login__phone_login");
        forgetPassword = (TextView) findViewById("pb_login_account_help");
        loginBtn = (Button) findViewById("pb_login_account_login");
        registerBtn = (TextView) findViewById("pb_login_account_forget_password");
        pass_eye = (ImageView) findViewById("pb_pass_eye");
        pullImage = (ImageView) findViewById("pb_login_account_select");
        mLogoConfigTv = (TextView) findViewById("pb_log_config_tv");
    }



    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_login_account");
    }

    @Override
    protected void processLogic() {
        initPopuWindow(mActivity);
        // Fills both fields from the saved session when one exists; otherwise they stay as the
        // layout left them.
        if (CallbackResultService.mSession != null) {
            userName.setText(CallbackResultService.mSession.userName);
            password.setText(CallbackResultService.mSession.password);
        }

    }

    @Override
    protected void setListener() {
        phoneLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        pullImage.setOnClickListener(this);
        pass_eye.setOnClickListener(this);
        // The listener handed to ViewClickTimes switches the SDK into debug mode, turns Logger on
        // and shows the FloatLogView overlay.
        ViewClickTimes.setClickTimes(mLogoConfigTv, 10, 2000, new ViewClickTimes.ViewClickListene(){

            @Override
            public void setOnClickListener() {
                Log.d("qj_sdk", "开启debug");
                SdkCenterManger.getInstance().setDebuggable(true);
                com.dalsavia.base.communal.utils.various.Logger.init(true);
                FloatLogView.getInstance(SdkCenterManger.getInstance().getContext()).show();
            }
        }
        );
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter built here is not kept by this class; mPresenter is filled in only when
        // setPresenter is called.
        new LoginPresenter(this).start();
    }

    @Override
    protected void onSingleClick(View v) {
        if (loginBtn == v) {
            // A tap less than 1000 ms after the previous one is dropped, and each dropped tap also
            // resets the timer, so steady tapping stays ignored. With taps at 0, 800, 1500 and
            // 2600 ms, only the first and last are sent: the gaps 800 and 700 are under 1000,
            // while 1100 is not.
            long now = System.currentTimeMillis();
            if (now - currClickTime < 1000) {
                currClickTime = now;
                return;
            }
            currClickTime = now;
            // The first argument is always 0; the username and password are sent as typed.
            mPresenter.login(0, userName.getText().toString(), password.getText().toString());
        } else if (pullImage == v) {
            selectAccount(mActivity);
        } else if (registerBtn == v) {
            // The register screen depends on the init result. RegUiCfg equal to 1 opens
            // AccountRealNameRegisterFragment; any other value, or no init result, opens
            // AccountRegisterFragment. Both branches record log code 2.
            if (null != CallbackResultService.initResult && CallbackResultService.initResult.getRegUiCfg() == 1) {
                LoginActivity.recordLog(mActivity, 2);//记录日志
                mFragmentCallBack.jump(AccountRealNameRegisterFragment.class, null);
            } else {
                LoginActivity.recordLog(mActivity, 2);//记录日志
                mFragmentCallBack.jump(AccountRegisterFragment.class, null);
            }
        } else if (pass_eye == v) {
            // Switches between masked and plain text and keeps the eye icon in step with isOpen.
            if (isOpen) {
                pass_eye.setImageResource(ResourceUtil.getDrawableId(mActivity, "qijisdk_eye_close"));
                isOpen = false;
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pass_eye.setImageResource(ResourceUtil.getDrawableId(mActivity, "qijisdk_eye_open"));
                isOpen = true;
            }
        } else if (forgetPassword == v) {
            LoginActivity.recordLog(mActivity, 5);//记录日志
            new HelpDialog(mActivity).show();
        } else if (phoneLogin == v) {
            //手机号登录
            if (CallbackResultService.isAutoPhoneLogin) {
                mFragmentCallBack.jump(PhoneLoginAuthFragment.class, null);
            } else {
                mFragmentCallBack.jump(PhoneLoginFragment.class, null);
            }
            LoginActivity.recordLog(mActivity, 3);//记录日志
        }

    }


    @Override
    public void showLastAccount(String name, String password) {

    }

    @Override
    public void showHistoryAccount(String username, String password) {

    }



    /**
     * Reads the stored accounts from USER.DAT in FileUtil.INFO_DIR and builds the list view for
     * the drop-down, but not the PopupWindow itself. Choosing an entry copies its name and
     * password into the fields and closes the window. The list is read once here, so accounts
     * saved later are not shown until this runs again.
     */
    private void initPopuWindow(final Activity context) {
        //读取历史账号集合
        String fileName = FileUtil.INFO_DIR + "USER.DAT";
        Logger.d("fileName="+fileName);
        final ArrayList<UserInfo> users = UserFileUtil.getInstance(fileName).getUsers();
        Logger.d("users="+users);
        selectView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "qijisdk_login_select"), null);
        ListView listView = (ListView) selectView
                .findViewById(ResourceUtil.getId(context, "pb_login_select_list_view"));
        listView.setAdapter(new SelectItemAdapter(context, users));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list handed to the adapter, so it maps straight back
                // to the chosen UserInfo.
                UserInfo userInfo = users.get(position);
                final String name = userInfo.getUserName();
                final String password = userInfo.getUserPassword();
                userName.setText(name);
                // Qualified with the outer class because the local variable password hides the
                // field.
                AccountLoginFragment.this.password.setText(password);

                if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                    selectPopupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Toggles the account drop-down under userNameLayout and flips the arrow icon. The first call
     * creates the window as focusable with a background, which lets a tap outside close it. It
     * also adds a dismiss listener that turns the arrow back down however the window closes.
     */
    public void selectAccount(final Context context) {
        if (selectPopupWindow != null) {
            if (selectPopupWindow.isShowing()) {
                pullImage.setImageResource(ResourceUtil.getDrawableId(context,
                        "qijisdk_login_register_arrow_down"));
                selectPopupWindow.dismiss();
            } else {
                pullImage.setImageResource(ResourceUtil.getDrawableId(context,
                        "qijisdk_login_register_arrow_up"));
                selectPopupWindow.showAsDropDown(userNameLayout);

            }
        } else {
            if (selectView == null) {
                return;
            }
            selectPopupWindow = new PopupWindow(selectView,
                    userNameLayout.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
            // 需要设置一下此参数，点击外边可消失
            selectPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                    ResourceUtil.getDrawableId(context, "qijisdk_login_select_bg")));
            selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pullImage.setImageResource(ResourceUtil.getDrawableId(context,
                            "qijisdk_login_register_arrow_down"));
                }
            });
            // 设置好参数之后再show
            pullImage.setImageResource(ResourceUtil.getDrawableId(context,
                    "qijisdk_login_register_arrow_up"));
            selectPopupWindow.showAsDropDown(userNameLayout);
        }

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void selectRegisterMethod(int method) {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showLoginSuccess() {
        // The result is passed on first. The Activity is closed here only when there is no login
        // notice; otherwise the dialog from showLoginNotice closes it on confirm or close.
        mPresenter.callBackLoginResult();
        if (getActivity() != null && (null == CallbackResultService.initResult || null == CallbackResultService.initResult.getLoginNotice())) { // 有登录公告时由公告关闭页面
            getActivity().finish();
        }
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", 0);
        // The real-name screen is opened with from_type set to 0.
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showBindPhonePop() {
        mFragmentCallBack.jump(BindPhoneFragment.class, null);

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showLoginSwitch(int login) {

    }

    @Override
    public void setLoginSwitchLimit(boolean isForce) {

    }

    @Override
    public void showLoginNotice() {
        // Runs only when the init result carries a notice. It logs the notice with the session id,
        // or "0" when there is no session, then shows a dialog without a cancel button whose
        // confirm and close both finish the Activity.
        if (null != CallbackResultService.initResult && null != CallbackResultService.initResult.getLoginNotice()) {
            //发送公告日志
            ApiClient client = ApiClient.getInstance(mActivity);
            client.sendNoticeLog(0, CallbackResultService.initResult.getLoginNotice().getId(),
                    CallbackResultService.mSession != null ? CallbackResultService.mSession.sessionId : "0");
            LoginNotice notice = CallbackResultService.initResult.getLoginNotice();
            TipsDialog dialog = DialogHelper.showTipsOnlyNoCancel(mActivity, notice.getTitle()
                    , notice.getContent(), "好的, 我知道了");
            dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    mActivity.finish();
                }
            });
            dialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
                @Override
                public void onClose() {
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public boolean onBackPressed() {
        // Back goes to LoginFragment instead of leaving, and returning true marks the press as
        // handled.
        mFragmentCallBack.jump(LoginFragment.class, null);
        return true;
    }

    @Override
    public void showLoading(String msg) {
        // An existing dialog is reused, so msg takes effect only when a new dialog is created.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even if dismiss throws, so the next showLoading always builds a fresh
            // dialog.
            dialog = null;
        }

    }

    @Override
    public void showToast(String message) {
        ToastUitl.ToastMessage(mActivity, message);
    }

    @Override
    public void showFastRegisterAccount(String[] userNamePwdKey) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;

    }

    @Override
    public void completeBindPhone() {
        // Unlike showLoginSuccess, this finishes the Activity whether or not there is a login
        // notice, once the result has been passed on.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void completeRealName() {
        // Same steps as completeBindPhone.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setLoginEnabled(boolean canClick) {

    }

    @Override
    protected void onFastClick(View v) {

    }
}
