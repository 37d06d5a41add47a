/*
 * A real-name verification screen: the user types a name and an ID number and submits them through
 * a LoginContract presenter. A LoginPresenter is created and started in onAttach, while mPresenter
 * itself is assigned only in setPresenter; the submit and close paths both dereference it.
 * Arguments supply the verification type passed on submit and the page the screen was opened from.
 * Closing finishes the host activity and, when no source page was given, first reports the login
 * and real-name results through the presenter. Most other LoginContract.View callbacks are left
 * empty.
 */
package com.dalsavia.sdk.ui.realname;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.fragment.LoginContract;
import com.dalsavia.sdk.ui.fragment.LoginPresenter;
import com.dalsavia.sdk.util.DialogHelper;
import com.dalsavia.sdk.util.ToastUitl;

public class RealNameFragment extends BaseFragment implements LoginContract.View {

    /**
     *  上一次的页面
     */
    private String pageFrom;
    /**
     * Read from the from_type argument and passed unchanged to submitRealName; it stays 0 when the
     * fragment has no arguments.
     */
    public  int realNameType ;
    private EditText realName, idNumber;
    private Button addRealName;
    private ImageView mCloseIv;
    private LoginContract.Presenter mPresenter;
    private Dialog dialog;
    /**
     * Time of the last submit tap in epoch milliseconds; it starts at 0, so the very first tap
     * always passes the one-second check.
     */
    private long currClickTime = 0;


    @Override
    protected void findViewById() {
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_real_name_add_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "pb_real_name_add_id_number"));
        addRealName = (Button) findViewById(ResourceUtil.getId(mActivity, "pb_real_name_add_commit"));
        mCloseIv = (ImageView) findViewById(ResourceUtil.getId(mActivity, "pb_real_name_close"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("qijisdk_real_name_add");
    }

    @Override
    protected void processLogic() {
        // A config value of 1 hides the close icon, and any other value shows it; with no session,
        // the icon keeps the visibility set in the layout.
        if (CallbackResultService.mSession != null){
            if (CallbackResultService.mSession.loginRealNameCfg ==1){
                mCloseIv.setVisibility(View.GONE);
            }else {
                mCloseIv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created on attach, before the views exist and before any click can
        // reach onSingleClick.
        new LoginPresenter(this).start();
    }


    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    protected void setListener() {
        addRealName.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        if (getArguments() != null) {
            realNameType = getArguments().getInt("from_type");
            pageFrom = getArguments().getString("from_page");
        }
    }

    @Override
    protected void onFastClick(View view) {
    }

    @Override
    protected void onSingleClick(View view) {
        if (addRealName == view) {
            long now = System.currentTimeMillis();
            long interval = now - currClickTime;
            // An ignored tap still resets the timestamp, so steady rapid tapping keeps being
            // dropped: taps at t, t+500 and t+1200 submit only at t, because 1200-500=700 is still
            // under 1000.
            if (interval < 1000) {
                currClickTime = now;
                return;
            }
            currClickTime = now;
            // The field text is passed exactly as typed; no emptiness or format check happens
            // here.
            mPresenter.submitRealName(realNameType, realName.getText().toString(), idNumber.getText().toString());
        } else if (mCloseIv == view){
            completeRealName();
        }
    }

    @Override
    public void showLoading(String msg) {
        if (mActivity == null)return;
        // The dialog is built once and reused until dismissLoading clears it, so msg only takes
        // effect on the first call after a dismiss.
        if (dialog == null){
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
        }finally {
            // The field is cleared in finally, so the next showLoading builds a fresh dialog even
            // if dismiss threw.
            dialog = null ;
        }
    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showRealNamePop(boolean type) {

    }

    @Override
    public void selectRegisterMethod(int index) {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showFastRegisterAccount(String[] str) {

    }


    @Override
    public void showToast(String text) {
        ToastUitl.ToastMessage(mActivity, text);
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName(){
        // Results are reported only when there is no source page; the activity is finished in both
        // cases, if one is still attached.
        if (TextUtils.isEmpty(pageFrom)){
            this.mPresenter.callBackLoginResult();
            this.mPresenter.callBackCompleteRealName();
        }
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }






    @Override
    public void showLoginSuccess() {

    }


    @Override
    public void showPopLoading() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void showLoginSwitch(int status) {

    }

    @Override
    public boolean onBackPressed() {

        return true;
    }

    @Override
    public void showTitle(String text) {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showHistoryAccount(String username, String password) {

    }

    @Override
    public void showLastAccount(String account, String password) {

     }
}
