/*
 * Accepts consent, then drives btn_init_tt twice. With the name only a space and the id empty, it
 * shows the empty-field toast and stores nothing in the qiji_sdk preferences. With both fields
 * filled, it stores tt_app_id and tt_app_name there.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.Device;

/** The demo's toutiao save (both fields, or the toast) and bt_person_save's toast. */
@RunWith(RobolectricTestRunner.class)
public class DemoSettingsJobTest {

    @Test
    public void toutiaoSaveAndPersonSave() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("qiji_sdk", Context.MODE_PRIVATE);
        // A single space counts as empty here.
        d.type("et_tt_app_name", " ").click("btn_init_tt");
        assertTrue(d.toasts().contains("头条参数不能为空！"));
        assertNull(sp.getString("tt_app_id", null));
        d.type("et_tt_app_id", "200002").type("et_tt_app_name", "mygame").click("btn_init_tt");
        assertEquals("200002", sp.getString("tt_app_id", null));
        assertEquals("mygame", sp.getString("tt_app_name", null));
        d.click("bt_person_save");
        assertTrue(d.toasts().contains("不支持"));
    }
}
