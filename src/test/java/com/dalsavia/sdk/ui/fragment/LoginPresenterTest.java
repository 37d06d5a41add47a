/*
 * Feeds LoginPresenter one answer with code 0 but an empty data object, then checks the return
 * value and the code passed to the login callback.
 */
package com.dalsavia.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalsavia.sdk.CallbackResultService;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @After
    public void forget() { CallbackResultService.loginCallBack = null; } // the rule tests share one process

    @Test
    public void aCodeZeroAnswerWhoseDataCannotBeReadIsReportedAsAFailedLogin() {
        // The lambda writes into a one-element array; -1 stays if the callback never runs.
        int[] status = {-1};
        CallbackResultService.loginCallBack = (code, uid, userName, token, loginTime, mode, age, isSign) -> status[0] = code;
        // Every view method returns null, and one returning a primitive would throw
        // NullPointerException.
        LoginContract.View view = (LoginContract.View) Proxy.newProxyInstance(LoginContract.View.class.getClassLoader(),
                new Class<?>[] {LoginContract.View.class}, (proxy, method, args) -> null);
        LoginPresenter presenter = new LoginPresenter(view);
        assertFalse(presenter.dealLoginOrRegisterResult(0, RuntimeEnvironment.getApplication(), "{\"code\":0,\"msg\":\"\",\"data\":{}}"));
        // The callback gets 1, not 0.
        assertEquals(1, status[0]);
    }
}
