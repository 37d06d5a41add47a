package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Splash consent, then MainActivity's automatic init against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void consentThenInitSucceeds() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(2);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调初始化成功"));
    }
}
