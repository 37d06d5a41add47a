/*
 * Takes one Device session through many login screens. logins() counts the success callbacks in
 * the log, so each section checks its total against the sections before it. The saved-account
 * check relies on the name read at the start.
 */
package com.dalsavia.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsavia.sdk.util.FileUtil;
import com.dalsavia.sdk.util.UserFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Bind-phone prompt, help, phone login with an SMS code, phone register, saved-account delete; malformed fields. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensJobTest {

    /**
     * Limit -1 keeps trailing empty parts, so a log with three success lines splits into four
     * parts and gives 3.
     */
    private static int logins(Device d) {
        return d.resultLog().split("收到回调登录成功", -1).length - 1;
    }

    @Test
    public void loginScreens() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        // Read before registering, while the register screen shows the name it will use; the
        // saved-account list shows it later.
        String name = d.text("pb_register_account_username");
        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1); // quick register
        d.type("pb_real_name_add_name", "张三").type("pb_real_name_add_id_number", "11010519491231002X").click("提交认证").waitSeconds(1);

        // auto login: Back stops it; then for the real-named account with no phone the bind-phone prompt, then the login
        d.click("logout_user").click("login").back().waitSeconds(4);
        // Still 1: Back stopped the auto login, so the 4 s wait brought no new success.
        assertEquals(1, logins(d));
        d.click("login").waitSeconds(4);
        d.type("qiji_bind_phone_number", "13900001111").click("qiji_bind_phone_get_code").waitSeconds(1.1);
        // The code is read from the platform after get_code, so it is the one just sent.
        d.type("qiji_bind_phone_code", d.platform.lastSmsCode()).click("qiji_bind_phone_commit").waitSeconds(1);
        assertTrue(d.toasts().contains("手机绑定成功"));
        assertEquals(2, logins(d));

        // phone login: help, a malformed phone, a wrong code, then the bound phone with its code
        d.click("logout_user").click("login").click("pb_login_auto_change_account").click("pb_login_phone_phone_register");
        d.click("pb_login_phone_help");
        assertEquals("Dialog HelpUIDialog", d.topWindow());
        d.click("pb_copy_qq").back().waitSeconds(1.1);
        assertTrue(d.toasts().contains("复制成功"));
        // Ten digits, one short of the eleven in the valid number below.
        d.type("pb_login_phone_number", "1390000111").click("pb_login_phone_get_code").waitSeconds(1.1);
        assertTrue(d.toasts().contains("手机号格式错误"));
        d.type("pb_login_phone_number", "13900001111").click("pb_login_phone_get_code").waitSeconds(1.1);
        // 000000 must be refused as a wrong code.
        d.type("pb_login_phone_code", "000000").click("pb_login_phone_game_login").waitSeconds(1.1);
        assertTrue(d.toasts().contains("验证码错误"));
        d.type("pb_login_phone_code", d.platform.lastSmsCode()).click("pb_login_phone_game_login").waitSeconds(1);
        assertEquals(3, logins(d));

        // phone register: a new phone, then the real-name screen (a malformed ID number), closed
        d.click("logout_user").click("login").click("pb_login_auto_change_account").click("pb_login_phone_phone_register");
        d.click("tv_pb_login_phone_register").type("pb_register_phone_number", "13700002222").click("pb_register_phone_get_code").waitSeconds(1.1);
        d.type("pb_register_phone_code", d.platform.lastSmsCode()).click("pb_register_phone_register").waitSeconds(1);
        // A ten-digit ID number must be refused with a format error.
        d.type("pb_real_name_add_name", "李四").type("pb_real_name_add_id_number", "1101051949").click("提交认证").waitSeconds(1.1);
        assertTrue(d.toasts().contains("身份证格式错误"));
        d.click("pb_real_name_close").waitSeconds(1);
        // Closing the real-name screen still completes the phone register's login.
        assertEquals(4, logins(d));

        // saved accounts: delete the latest; a short password
        d.click("logout_user").click("login").click("pb_login_auto_change_account").click("pb_login_account_register");
        d.click("pb_login_account_select");
        // The account used last is listed first, with the suffix shown.
        assertEquals("13700002222 (经常登录)", d.text("pb_login_select_account_username"));
        d.click("pb_login_select_account_clear");
        assertEquals(name + " (经常登录)", d.text("pb_login_select_account_username"));
        // The deleted account is gone from USER.DAT too, leaving only the first.
        assertEquals(1, UserFileUtil.getInstance(FileUtil.INFO_DIR + "USER.DAT").getUsers().size());
        // Five characters, one under the six-character minimum the toast names.
        d.back().type("pb_login_account_password", "12345").waitSeconds(1.1).click("pb_login_account_login");
        assertTrue(d.toasts().contains("登录密码需为6-20位字母或数字"));
    }
}
