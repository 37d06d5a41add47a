package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Exit: the exit dialog from the button and from Back; cancel goes on, confirm ends the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobTest {

    @Test
    public void cancelThenConfirmExit() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5);
        d.back().back(); // leaves the login screen
        d.click("exit_game");
        assertEquals("Dialog TipsDialog", d.topWindow());
        d.click("qiji_tips_cancel");
        assertEquals("MainActivity", d.topWindow());
        d.back();
        assertEquals("Dialog TipsDialog", d.topWindow());
        assertFalse(d.exited());
        d.click("qiji_tips_confirm");
        assertTrue(d.exited());
    }
}
