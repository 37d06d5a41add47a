/*
 * Uses the stub device to register and log in while the stub platform marks the package
 * restricted. It checks that the restriction shows only after the later check, as a toast with the
 * server's message plus a logout callback.
 */
package com.dalsavia.base.communal.primary;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** The sub-package check 2 s after login: a restricted package shows the server's message and logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class RestrictionJobTest {

    @Test
    public void restrictedPackageShowsTheMessageAndLogsOut() throws Exception {
        Device d = Device.start();
        // Restriction type 1 carries the message the toast must show.
        d.platform.setRestriction(1, "本渠道包已停止服务");
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(4);
        d.click("pb_login_acceptAgreement").click("立即注册").waitSeconds(1);
        d.type("pb_real_name_add_name", "张三").type("pb_real_name_add_id_number", "11010519491231002X").click("提交认证").waitSeconds(1);
        // Straight after login no logout has happened yet, which shows the check runs later, not
        // during login.
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登录成功") && !d.resultLog().contains("登出"));
        d.waitSeconds(2);
        assertTrue(d.toasts().toString(), d.toasts().contains("本渠道包已停止服务"));
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登出 false"));
    }
}
