package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubs.device.Device;

/** Init on a network that does not answer: the game's screen stays free while the config request waits. */
@RunWith(RobolectricTestRunner.class)
public class InitSlowNetworkJobTest {

    @Test
    public void initButtonReturnsWhileTheServersDoNotAnswer() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow();
        assertEquals("MainActivity", d.topWindow());
        Activity game = d.activity();
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) { // takes requests, never answers
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            long start = System.nanoTime();
            game.findViewById(R.id.bt_init).performClick(); // the tap, on the UI thread
            assertTrue(System.nanoTime() - start < 5_000_000_000L);
        }
    }
}
