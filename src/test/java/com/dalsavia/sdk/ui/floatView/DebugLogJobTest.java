/*
 * Reaches the account login screen and taps its title ten times, then saves the overlay's log and
 * looks for the file.
 */
package com.dalsavia.sdk.ui.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.device.Device;

/** Ten taps on the account login's title open the debug log overlay (no logcat here); Save writes its file. */
@RunWith(RobolectricTestRunner.class)
public class DebugLogJobTest {

    @Test
    public void tenTapsShowTheLogWhichSavesToAFile() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5)
                .click("pb_login_acceptAgreement").click("pb_register_account_login").click("pb_login_account_register");
        // After nine taps LoginActivity is still on top, so the overlay needs exactly ten.
        for (int i = 0; i < 9; i++) d.click("pb_log_config_tv");
        assertEquals("LoginActivity", d.topWindow());
        d.click("pb_log_config_tv").waitSeconds(1);
        // The overlay is its own window, with a LinearLayout root.
        assertEquals("Window LinearLayout", d.topWindow());

        d.click("pb_float_log_save_tv");
        assertTrue(d.toasts().contains("保存日志成功"));
        // listFiles gives null if the directory is missing, and the next line then throws
        // NullPointerException.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dalsavia.sdk.demo/files/log").listFiles();
        // Exactly one file, so a single save writes a single file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_log.txt"));
    }
}
