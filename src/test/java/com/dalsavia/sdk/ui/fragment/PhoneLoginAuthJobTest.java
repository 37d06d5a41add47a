package com.dalsavia.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsavia.sdk.CallbackResultService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** One-key phone login: on a phone with a number the login opens on PhoneLoginAuthFragment and signs that number in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginAuthJobTest {

    @Test
    public void phoneWithANumberLogsInWithOneKey() throws Exception {
        Device d = Device.start().sim("13800138000");
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(6);
        // the phone's new account is asked for a real name first
        d.type("pb_real_name_add_name", "李四").type("pb_real_name_add_id_number", "11010519491231002X").click("提交认证").waitSeconds(2);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登录成功"));
        assertEquals("13800138000", CallbackResultService.mSession.userName);
    }
}
