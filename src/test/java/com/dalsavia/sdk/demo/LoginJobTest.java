/*
 * Walks the demo login screens. An empty login shows the empty-field toast; an account is
 * registered, the real-name dialog is closed, and the onLoginSuc JSON in the result log is checked
 * for its keys. After logout, auto login offers the saved name and a wrong password shows its
 * toast. Picking the saved account from the list fills its password for a second successful login.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Account register and login: empty fields, real name skipped, the keys of onLoginSuc, wrong password, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void registerThenLogInAgainWithTheSavedAccount() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.click("pb_register_account_login").click("pb_login_acceptAgreement").click("pb_login_account_register");
        d.click("pb_login_account_login");
        assertTrue(d.toasts().contains("用户名密码不能为空"));
        d.waitSeconds(1.1).click("pb_login_account_forget_password"); // "注册账号"
        d.type("pb_register_account_username", "player01").type("pb_register_account_password", "secret01");
        d.click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        String log = d.resultLog();
        // Offset 9 skips the 8-character marker and the space after it; the JSON is the rest of
        // that line.
        JSONObject login = new JSONObject(log.substring(log.indexOf("收到回调登录成功 ") + 9).split("\n")[0]);
        for (String key : new String[] {"userId", "new_sign", "timestamp", "cp_ext", "guid", "channelId", "channelVersion", "packageId", "age"})
            assertTrue(key, login.has(key));

        d.click("logout_user").click("login");
        assertEquals("player01", d.text("pb_login_auto_username")); // auto login offers the saved account
        d.click("pb_login_auto_change_account").click("pb_login_account_register");
        d.type("pb_login_account_password", "wrongpw1").click("pb_login_account_login").waitSeconds(1.1);
        assertTrue(d.toasts().contains("密码错误"));
        d.type("pb_login_account_username", "").click("pb_login_account_select").click("pb_login_select_account_username");
        // The password stored at registration is filled in from the selected account.
        assertEquals("secret01", d.text("pb_login_account_password"));
        d.waitSeconds(1.1).click("pb_login_account_login").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        // The limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts
        // the marker's occurrences: two logins.
        assertEquals(2, d.resultLog().split("收到回调登录成功", -1).length - 1);
    }
}
