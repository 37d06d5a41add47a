/*
 * Attaches a PermissionFragment to a bare FragmentActivity and requests one permission. A denial
 * is fed straight to onRequestPermissionsResult; the test then clicks the dialog that follows and
 * checks which listener method ran.
 */
package com.dalsavia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.entry.InitResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jxp.android.support.v4.app.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    @After
    public void forget() { CallbackResultService.initResult = null; } // the rule tests share one process

    @Test
    public void aDenialWithGoSettingAndNoHelpUrlStillOffersTheSettingsAndAnswersTheCaller() {
        CallbackResultService.initResult = new InitResult(); // no help url configured
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment fragment = new PermissionFragment();
        // The fragment goes into the content frame, so it has a host activity for its dialog.
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Each callback appends its word, so a double report, or both callbacks, would show in the
        // string.
        StringBuilder answers = new StringBuilder();
        fragment.requestPermissions(storage, true, new PermissionFragment.PermissionListener() {
            @Override public void onPermissionGranted() { answers.append("granted "); }
            @Override public void onPermissionDenied() { answers.append("denied "); }
        });
        // The result is delivered by hand with request code 1000 instead of through the system
        // prompt.
        fragment.onRequestPermissionsResult(1000, storage, new int[] {PackageManager.PERMISSION_DENIED});

        // no settings screen on this device: the dialog's button reports the denial
        assertTrue(ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("btn_action", "id", a.getPackageName())).performClick());
        // Exactly one denial and no grant.
        assertEquals("denied ", answers.toString());
    }
}
