package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Init with the servers out of reach ends in initFailed with the code's message, not a hang; the init button retries. */
@RunWith(RobolectricTestRunner.class)
public class InitOfflineJobTest {

    @Test
    public void initFailsWhenTheServersCannotBeReached() throws Exception {
        Device d = Device.start();
        String port = System.getProperty("http.proxyPort");
        d.platform.stop();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the stand-in's closed port: nothing leaves the machine
        System.setProperty("http.proxyPort", port);
        d.click("qj_base_auth_ok").waitSeconds(1);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调初始化失败: 读取配置失败"));

        d.platform.start(Integer.parseInt(port)); // the servers are back: the init button tries again
        d.click("bt_init").click("qj_base_auth_ok").allow().waitSeconds(2);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调初始化成功"));
    }
}
