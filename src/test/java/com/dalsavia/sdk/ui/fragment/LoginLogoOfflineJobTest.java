/*
 * Runs one session: the logo is checked on the first login screen, then the platform is stopped
 * and a phone code is requested.
 */
package com.dalsavia.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** The login screens show the init's logo, and a request that cannot reach the server leaves no loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoOfflineJobTest {

    @Test
    public void screensShowTheInitLogoAndLeaveNoLoadingDialogWhenTheServerIsOutOfReach() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        View logo = d.activity().findViewById(d.activity().getResources().getIdentifier("img_logo", "id", d.activity().getPackageName()));
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Being visible is not enough; a null drawable would mean no logo image was set.
        assertNotNull(((ImageView) logo).getDrawable());

        d.click("pb_register_account_login").click("pb_login_acceptAgreement").click("pb_login_phone_phone_register")
                .type("pb_login_phone_number", "13900001111");
        // The port is saved before stop() and set again with the host afterwards, so the request
        // goes to that same local port.
        String port = System.getProperty("http.proxyPort");
        d.platform.stop();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the stand-in's closed port: nothing leaves the machine
        System.setProperty("http.proxyPort", port);
        d.click("pb_login_phone_get_code").waitSeconds(1);
        // A loading dialog left open would be the top window instead of LoginActivity.
        assertEquals("LoginActivity", d.topWindow());
    }
}
