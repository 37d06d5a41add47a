/*
 * Logs in once, then presses the demo's role buttons; each report is then looked up on the
 * platform by path, user id and role id.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Role create, enter game (float ball; the coupon of a first login) and level up reach the platform. */
@RunWith(RobolectricTestRunner.class)
public class RoleJobTest {

    @Test
    public void roleReportsReachThePlatform() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1).click("pb_real_name_close").waitSeconds(1);
        // The greedy leading .* makes the group take the last userId in the log; if the log has no
        // userId, the whole log comes back unchanged.
        String uid = d.resultLog().replaceAll("(?s).*\"userId\":\"([^\"]*)\".*", "$1");
        d.click("sub_create").click("sub_data").waitSeconds(0.5);
        assertTrue(d.screen().contains("[Window FrameLayout]")); // the float ball
        d.waitSeconds(2);
        assertEquals("Dialog AlertDialog", d.topWindow()); // the coupon
        d.back().click("sub_update").waitSeconds(0.5);
        // A null answer means the platform holds no such report for this user and role.
        assertNotNull(d.platform.role("role/add", uid, "262262"));
        assertNotNull(d.platform.role("role/login", uid, "262262"));
        // The level-up report must carry role_level "2", read as a string.
        assertEquals("2", d.platform.role("role/level", uid, "262262").get("role_level").getAsString());
    }
}
