package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Splash consent (refused, then accepted), MainActivity's automatic init against the servers' stand-in, then login. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void consentThenInitSucceeds() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_cancel");
        assertEquals("Dialog UserAuthTipsDialog", d.topWindow());
        d.click("qj_base_auth_ok"); // the tips lead back to the agreement
        assertEquals("Dialog UserAuthPolicyDesDialog", d.topWindow());
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调初始化成功"));
        assertEquals("LoginActivity", d.topWindow());
    }
}
