package com.dalsavia.base.means.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalsavia.base.communal.bean.CheckRealNameInfo;
import com.dalsavia.base.communal.utils.oaid.OaidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;

/**
 * The QjUnionSdk calls a game makes that the demo has no button for, after consent and a login that skipped the real
 * name: the real-name status before and after checkRealNameInfo, the online time, the channel facts, the OAID read.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCallsJobTest {

    @Test
    public void realNameOnlineTimeAndChannelCallsAnswerTheGame() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(4);
        assertNull(OaidUtils.getOaid()); // read after consent: no MSA SDK here, so no id, nothing stored
        assertFalse(OaidUtils.isSupportOaid());
        d.click("pb_login_acceptAgreement").click("立即注册").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登录成功"));
        String userId = d.resultLog().replaceAll("(?s).*\"userId\":\"([^\"]+)\".*", "$1");

        QjUnionSdk sdk = QjUnionSdk.getInstance();
        Activity game = d.activity();
        List<String> realName = new ArrayList<>();
        sdk.onGetRealNameInfo(game, (resident, age) -> realName.add(resident + " " + age));
        sdk.checkRealNameInfo(game, new CheckRealNameInfo(userId, "张三", "11010519491231002X"));
        d.waitSeconds(1);
        sdk.onGetRealNameInfo(game, (resident, age) -> realName.add(resident + " " + age));
        sdk.uploadAccountTimes(game, 30);
        d.waitSeconds(1);
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        assertEquals(Arrays.asList("false 0", "true " + age), realName);
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调其他 code=5 msg={\"real_name_status\":1,\"age\":" + age + "}"));
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调其他 code=6 msg=在线时长 30 秒"));

        assertEquals(1128, sdk.getChannelId());
        assertEquals("qiji", sdk.getChannelName());
        assertEquals("2.4", sdk.getChannelVersion());
        assertEquals("3001", sdk.getPackageId());
        assertFalse(sdk.getUtma(game).isEmpty());
        sdk.optcApi("changeLogo", "{}"); // no public one-String method on the channel module: only logged
    }
}
