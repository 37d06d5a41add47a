/*
 * Logs in once, then taps bind_alipay_account twice. The first tap opens the account form, which
 * must be submitted before the second tap leads to the transfer.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Withdrawal: first the Alipay account page, then the H5 transfer and its result. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalJobTest {

    @Test
    public void alipayAccountThenWithdrawal() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        d.click("bind_alipay_account").waitSeconds(1);
        d.type("qiji_alipay_real_name", "张三").type("qiji_alipay_account_input", "zs@example.com").click("qiji_alipay_commit");
        assertTrue(d.toasts().contains("提交成功"));
        d.click("bind_alipay_account").waitSeconds(1);
        assertTrue(d.toasts().contains("提现成功!"));
        // The pattern \d+_ needs an order id ending in an underscore, such as 123_, unlike the
        // plain digits of the pay job.
        assertTrue(d.resultLog(), d.resultLog().matches("(?s).*收到回调支付成功:\\{\"orderId\":\"\\d+_\",\"ext\":\"支付成功\"}.*"));
    }
}
