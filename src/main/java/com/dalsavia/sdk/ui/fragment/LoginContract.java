/*
 * Pairs the login screens with their presenter. View lists what a presenter can drive: loading and
 * toast feedback, the code countdown, popups for phone binding, real-name checks and password
 * reset, saved and quick-registered accounts, and screenshots. Presenter lists the phone, account
 * and real-name register and login flows, code requests, binding and withdrawal, plus two methods
 * that report the login and real-name results.
 */
package com.dalsavia.sdk.ui.fragment;

import android.content.Context;

import com.dalsavia.sdk.ui.fragment.view.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void dismissLoading();

        void showToast(String msg);

        void showLoading(String msg);

        void showTitle(String title);
        
        /**
         * LoginFragment answers false here and reads its own checkbox directly in onSingleClick.
         */
        boolean agreementIsChecked();

        /**
         * 绑定手机号按钮的弹窗
         */
        void showBindPhonePop();

        void showPopLoading();

        void showCodeCountdown();

        /**
         * 警告手机号为空
         */
        void showPhoneEmpty();

        void showLoginNotice();

        /**
         * 选择注册方式
         */
        void selectRegisterMethod(int method);

        /**
         * 显示登录切换按钮
         */
        void showLoginSwitch(int login);

        /**
         * 是否支持切换登录方式
         * @param canLoginSwitch
         */
        void setLoginSwitchLimit(boolean canLoginSwitch);

        void hidePopwindow();

        void setLoginEnabled(boolean enabled);

        void showForgetPop();

        void showLoginSuccess();

        /**
         * Lets a presenter obtain a Context through its view.
         */
        Context getContext();

        /**
         * 显示上次登录的账户
         */
        void showLastAccount(String username, String password);

        /**
         * 显示历史登录账户
         */
        void showHistoryAccount(String username, String password);

        /**
         * 显示快速注册成功的账户密码
         */
        void showFastRegisterAccount(String[] pwdStrUn);

        /**
         * 绑定手机完成
         */
        void completeBindPhone();

        /**
         * 实名弹出窗口
         * @param loginNextStep
         */
        void showRealNamePop(boolean loginNextStep);

        /**
         * 隐藏实名弹出窗口
         */
        void completeRealName();

        /**
         * Returns a boolean; LoginFragment always returns false.
         */
        boolean screenshot();

        /**
         * 截图反馈
         */
        void showScreenShotSucc();


    }
    interface Presenter extends BasePresenter {
        /**
         * Shared int constants PHONE = 1, ACCOUT = 2 and FAST_REGISTER = 3, reachable by
         * implementers and callers as Presenter fields.
         */
        int ACCOUT = 2;
        int PHONE = 1;
        int FAST_REGISTER = 3;
        /**
         * 提交获取验证码
         */
        void getCode(int actionType, String phone);

        /**
         * 验证码注册
         */
        void phoneRegister(int actionType, String phone, String code, boolean isAccept);

        /**
         * 手机号验证码登录
         */
        void phoneLogin(int actionType, String phone,String code);

        /**
         * 手机号闪登
         * @param token
         * @param operator
         */
        void phoneLoginAuth(String token,String operator);


        /**
         * Like the getCode, phone and register methods, takes an actionType int ahead of the
         * credentials.
         */
        void login(int actionType, String userName, String password);

        void bindPhone(String phone, String code);

        void submitRealName(int realNameType, String realName, String idcard);

        /**
         * 注册+实名验证
         */
        void phoneRealNameRegister(int actionType, String phone, String code, String realName, String idNumber,boolean isAccept);

        void accountRealNameRegister(int actionType, String userName, String password, String realName,String idNumber, boolean isAccept);

        /**
         * Unlike the other register methods, takes an extra originRegister int before the user
         * name and password.
         */
        void accoutRegister(int actionType, int originRegister, String userName, String password, boolean isAccept);

        void submitWithdrawal(int withdrawalType, String realName, String alipayAccount);

        void callBackLoginResult();

        void callBackCompleteRealName();

    }

}
