/*
 * Runs two checks on one session: the main screen refuses an empty amount, then bridge calls on
 * the pay page open its dialogs.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.Device;

/** Pay with a wrong amount gives a toast; the pay page's script opens the help and no-app prompts without a crash. */
@RunWith(RobolectricTestRunner.class)
public class PayPageJobTest {

    @Test
    public void badAmountAndPayPageDialogs() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        d.type("money_et", "").click("btn_pay");
        // Only the newest toast counts, so an earlier toast with the same text cannot pass this.
        assertEquals("请输入正确的金额！", d.toasts().get(d.toasts().size() - 1));

        d.type("money_et", "6").click("btn_pay").waitSeconds(1).click("继续充值");
        d.js("webView", "Services");
        assertEquals("Dialog HelpUIDialog", d.topWindow());
        d.back();
        Activity page = d.activity();
        WebView web = page.findViewById(page.getResources().getIdentifier("sdk_ys_webview", "id", page.getPackageName()));
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME, the error a WebView reports for a scheme
        // it cannot load; here that is the payment app's link.
        shadowOf(web).getWebViewClient().onReceivedError(web, -10, "unknown scheme", "alipays://platformapi/startapp");
        // With checkActivities(true), starting an Intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here opens the link
        d.js("webView", "openOther");
        assertEquals("未检测到支付宝客户端，请安装后重试。", d.text("tv_content"));
    }
}
