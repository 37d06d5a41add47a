/*
 * Login screen that hosts one fragment at a time inside the container of a FragmentBaseView.
 * processLogic reads the "type" intent extra and the shared session and phone-login flags to pick
 * the first fragment. Fragments then move between screens through jump, which replaces the
 * container content. recordLog keeps per-page visit counters in shared preferences.
 */
package com.dalsavia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalsavia.sdk.ui.BaseForLoginActivity;
import com.dalsavia.sdk.ui.BaseFragment;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.ui.fragment.AutoLoginFragment;
import com.dalsavia.sdk.ui.fragment.IFragmentInterface;
import com.dalsavia.sdk.ui.fragment.PhoneLoginAuthFragment;
import com.dalsavia.sdk.ui.fragment.QuickRegisterFragment;
import com.dalsavia.sdk.ui.fragment.view.AbstractView;
import com.dalsavia.sdk.ui.fragment.view.FragmentBaseView;
import com.dalsavia.sdk.ui.realname.RealNameFragment;
import com.dalsavia.sdk.ui.withdrawal.AlipayAccount;
import com.dalsavia.sdk.util.SpUtils;

import jxp.android.support.v4.app.Fragment;

public class LoginActivity extends BaseForLoginActivity implements IFragmentInterface {

    private AbstractView mContentView;

    private void help() {
        try {
            new HelpDialog(this).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Increments a counter stored under "log2_" plus the page type; for example, page type 1 with
     * a stored value of 4 becomes 5 under the key "log2_1".
     */
    public static void recordLog(Context mContext, int pageType) {
        int count = SpUtils.getIntValue(mContext, "log2_" + pageType);
        SpUtils.setIntValue(mContext, "log2_" + pageType, count + 1);
    }

    @Override
    protected void loadViewLayout() {
        mContentView = getBaseView();
        if (mContentView != null) {
            // Must run before any fragment is placed, because getContentId reads the container ID
            // from mContentView.
            setContentView(mContentView, mContentView.layoutParams());
        }

    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
    }

    private int getContentId() {
        return mContentView.getFragmentContainerId();
    }

    private AbstractView getBaseView() {
        return new FragmentBaseView(this, false, false);
    }

    private void replaceFragment(Class<? extends BaseFragment> clz, Bundle bundle) {
        getSupportFragmentManager().beginTransaction()
                .replace(getContentId(), createFragment(clz, bundle))
                .commit();
    }

    /**
     * Needs a no-argument constructor that can be reached by reflection; on InstantiationException
     * or IllegalAccessException it returns null. A null bundle is replaced with an empty one, so
     * fragments always receive arguments.
     */
    private Fragment createFragment(Class<? extends BaseFragment> clz, Bundle bundle) {
        try {
            BaseFragment fragment = clz.newInstance();
            fragment.setArguments(bundle == null ? new Bundle() : bundle);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void processLogic() {
        // 1: auto login, 2: real name, 3: alipay account, otherwise: default login flow
        int type = getIntent() == null ? 3 : getIntent().getIntExtra("type", 0);
        switch (type) {
            default:
                boolean phoneLoginAuth = SpUtils.getBooleanValue(this, "phoneLoginAuth");

                // With no restored session, or with the phoneLoginAuth preference set, the user is
                // sent to phone auth or quick registration; otherwise a saved session goes
                // straight to auto login. Example: type 0, mSession set and phoneLoginAuth false
                // gives AutoLoginFragment.
                if (CallbackResultService.mSession == null || type == 1 || phoneLoginAuth) {

                     //一键登录注册
                    if (CallbackResultService.isAutoPhoneLogin) {
                        // isAutoPhoneLogin is true only after the phone-verification result in
                        // CallbackResultService reported success.
                        replaceFragment(PhoneLoginAuthFragment.class, null);
                    } else {
                        //手动统计
                        recordLog(this, 1);

                        //账号注册
                        replaceFragment(QuickRegisterFragment.class, null);
                    }
                } else {
                    //自动登陆
                    replaceFragment(AutoLoginFragment.class, null);
                }
                break;
            case 1:
                //自动登录
                replaceFragment(AutoLoginFragment.class, null);
                break;
            case 2:
            case 3:
                // A missing or empty "from_page" becomes "", and "from_type" is always 0 for these
                // two screens.
                String fromPage = !TextUtils.isEmpty(getIntent().getStringExtra("from_page")) ? getIntent().getStringExtra("from_page") : "";
                Bundle bundle = new Bundle();
                bundle.putString("from_page", fromPage);
                bundle.putInt("from_type", 0);
                replaceFragment(type == 2 ? RealNameFragment.class : AlipayAccount.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void jump(Class<? extends BaseFragment> toClz, Bundle bundle) {
        // The transaction is not added to the back stack, so pressing Back leaves the activity
        // instead of returning to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(getContentId(), createFragment(toClz, bundle))
                .commit();
    }

    @Override
    protected void getExtraParams() {

    }


}
