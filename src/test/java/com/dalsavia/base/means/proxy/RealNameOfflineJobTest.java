/*
 * Logs in through the demo screens with the real-name step closed, stops the platform server, then
 * calls checkRealNameInfo. It expects the code 105 callback in the result log within two seconds.
 */
package com.dalsavia.base.means.proxy;

import static org.junit.Assert.assertTrue;

import com.dalsavia.base.communal.bean.CheckRealNameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** The game's checkRealNameInfo is answered even when the request cannot reach the server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameOfflineJobTest {

    @Test
    public void realNameCheckAnswersOnNetworkError() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(4);
        d.click("pb_login_acceptAgreement").click("立即注册").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        // The greedy leading .* makes the regex capture the last userId in the whole log.
        String userId = d.resultLog().replaceAll("(?s).*\"userId\":\"([^\"]+)\".*", "$1");
        d.platform.stop();
        QjUnionSdk.getInstance().checkRealNameInfo(d.activity(), new CheckRealNameInfo(userId, "张三", "11010519491231002X"));
        d.waitSeconds(2);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调其他 code=105 msg=认证失败，网络异常！"));
    }
}
