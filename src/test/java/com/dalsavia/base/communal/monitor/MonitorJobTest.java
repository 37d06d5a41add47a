package com.dalsavia.base.communal.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsavia.base.communal.utils.CrashHandler;
import com.dalsavia.base.communal.utils.various.SdkFileUtil;
import com.dalsavia.collect.monitor.JGCollect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;

/**
 * What a session leaves on record: the last run's crash log is reported once the platform's address is known, the
 * collector the manifest names receives launch, login, register, order, pay and exit, and the trace file has a line
 * per QjUnionSdk call, each under its own label.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobTest {

    @Test
    public void crashLogCollectorEventsAndTraceLines() throws Exception {
        Device d = Device.start();
        File crashLog = new File(d.activity().getFilesDir(), "qj_crash.log");
        CrashHandler.getInstance().uncaughtException(new Thread("GLThread"), new IllegalStateException("boom"));
        assertTrue(crashLog.exists());
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        assertFalse(crashLog.exists());

        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        d.click("sub_create");
        d.type("money_et", "6").click("btn_pay").waitSeconds(1).click("继续充值");
        d.js("webView", "payClick");
        d.platform.order(d.platform.lastOrderId()).paid = true;
        d.click("fusion_img_btn_close").waitSeconds(6);
        d.click("exit_game");
        List<String> calls = new ArrayList<>();
        for (String line : SdkFileUtil.read(d.activity())) calls.add(line.substring(0, line.indexOf('_')));
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("1.init    初始化动作", "2.login    登录动作",
                "5.submitData    游戏数据采集", "3.pay    支付动作", "25.EXIT    退出接口")));
        assertFalse(calls.toString(), calls.contains("4.logout    登出接口"));

        d.click("立即退出");
        String events = String.join(" | ", JGCollect.events);
        assertTrue(events, events.matches("launch \\| login (\\d+) \\| register \\1 \\| order P\\d+ 6\\.0 \\| pay \\d+ 6\\.0 false \\| pay \\d+ 6\\.0 true \\| exit"));
    }
}
