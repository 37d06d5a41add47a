/*
 * Both payments share one login and one typed amount. The second round clicks btn_pay without
 * retyping, so money_et must still hold 6.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Pay 6 through the real-name prompt and the pay page: unpaid gives onPayFail, paid onPaySuc, each with the order id. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    @Test
    public void payUnpaidThenPaid() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        d.type("money_et", "6").click("btn_pay").waitSeconds(1).click("继续充值");
        assertEquals("PaymentActivity", d.topWindow());
        d.js("webView", "payClick");
        d.click("fusion_img_btn_close").waitSeconds(6);
        // (?s) lets .* cross line breaks and \d+ accepts any numeric order id, so only the
        // callback's shape and text are fixed.
        assertTrue(d.resultLog(), d.resultLog().matches("(?s).*收到回调支付失败:\\{\"orderId\":\"\\d+\",\"ext\":\"支付失败\"}.*"));

        d.click("btn_pay").waitSeconds(1).click("继续充值");
        d.js("webView", "payClick");
        // Setting paid between payClick and closing the page is the only difference from the first
        // round, which ended in onPayFail.
        d.platform.order(d.platform.lastOrderId()).paid = true;
        d.click("fusion_img_btn_close").waitSeconds(6);
        assertTrue(d.resultLog(), d.resultLog().matches("(?s).*收到回调支付成功:\\{\"orderId\":\"\\d+\",\"ext\":\"支付成功\"}.*"));
    }
}
