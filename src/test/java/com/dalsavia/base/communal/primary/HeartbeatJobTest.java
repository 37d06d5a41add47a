package com.dalsavia.base.communal.primary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/**
 * The notices the platform's init answer carries, each holding its step until closed (notice1 the init, notice2 the
 * login; notice3 follows the real name), then the heartbeat a minute after login: notice4 at its time, and the
 * account the server now forbids is logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatJobTest {

    @Test
    public void noticesHoldTheirStepsThenTheHeartbeatLogsAForbiddenAccountOut() throws Exception {
        Device d = Device.start();
        d.platform.carryNotices(true);
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(2);
        assertEquals("启动公告: 欢迎来到演示服", d.text("qj_base_notice_content"));
        assertFalse(d.resultLog(), d.resultLog().contains("初始化成功"));
        d.click("qj_base_notice_close").waitSeconds(4);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调初始化成功"));

        String name = d.text("pb_register_account_username");
        d.click("pb_login_acceptAgreement").click("立即注册").waitSeconds(1);
        d.type("pb_real_name_add_name", "张三").type("pb_real_name_add_id_number", "11010519491231002X").click("提交认证").waitSeconds(2);
        // notice2 (after the login check) and notice3 (after the real name) come from two threads: either may be on top
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            String notice = d.text("qj_base_notice_content");
            if (notice.startsWith("登录公告")) assertFalse(d.resultLog(), d.resultLog().contains("登录成功"));
            shown.add(notice);
            d.click("qj_base_notice_close").waitSeconds(1);
        }
        assertEquals(new HashSet<>(Arrays.asList("登录公告: 今日双倍经验", "实名公告: 实名认证已完成")), shown);
        assertTrue(d.resultLog(), d.resultLog().contains("code=5") && d.resultLog().contains("收到回调登录成功"));

        d.click("sub_data");
        d.platform.forbid(name);
        d.waitSeconds(61);
        assertEquals("定时公告: 服务器维护提醒", d.text("qj_base_notice_content"));
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登出 false"));
    }
}
