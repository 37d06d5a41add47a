/*
 * Each step runs on one freshly started Device, and every check reads the callback log, the top
 * window or the platform, so the steps must run in this order.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Switch account (onLogout(true), then auto login with the saved account), log out, and a login the platform refuses. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void switchAccountThenLogOut() throws Exception {
        Device d = Device.start();
        // Every job in this suite opens the same way: two clicks on the auth dialog, allow(), then
        // five seconds for init.
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        d.click("switch_user");
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登出 true"));
        String name = d.text("pb_login_auto_username"); // the new login screen: auto login in 3 s
        d.waitSeconds(4).click("pb_real_name_close").waitSeconds(1);
        // Splitting with limit -1 keeps trailing empty parts, so a log with two success lines
        // splits into three parts and gives 2: the quick register and the auto login.
        assertEquals(2, d.resultLog().split("收到回调登录成功", -1).length - 1);
        d.click("logout_user");
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登出 false"));
        assertEquals("MainActivity", d.topWindow());

        // Forbidding the name the auto-login screen showed makes the platform refuse the next
        // login.
        d.platform.forbid(name);
        d.click("login").waitSeconds(4).click("pb_real_name_close").waitSeconds(1);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登录失败 验证失败 code is not 0!"));
    }
}
