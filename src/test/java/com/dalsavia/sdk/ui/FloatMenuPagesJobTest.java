/*
 * Runs one session into the game, then makes bridge calls from the coupon dialog's page and from
 * the side menu's page. Each page is checked first on its own site and then after loading another.
 * The dial check runs last, with a dialer registered for a single URI.
 */
package com.dalsavia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.dalsavia.sdk.ui.floatView.FlyingBall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.device.Device;

/** After entering the game: the ball's logos, the profile the coupon and side-menu pages (not other sites) get, the number they dial. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuPagesJobTest {

    @Test
    public void pagesGetTheProfileButNotThePasswordNorOtherSitesAndTheBallItsLogosAndDialTheNumberGiven() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5)
                .click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1)
                .type("pb_real_name_add_name", "张三").type("pb_real_name_add_id_number", "11010519491231002X")
                .click("pb_real_name_add_commit").waitSeconds(2)
                .click("sub_data").waitSeconds(3);
        // The file must already be on disk after the 3 s wait that follows sub_data.
        assertTrue(new File(FlyingBall.getInstance().getDarkLogoPath()).exists()); // the logos of the role's answer
        assertProfileWithoutPassword(d.js("GAMESDK", "getUserInfo")); // the login's coupon page
        // ShadowDialog.getLatestDialog() is the coupon dialog still open after sub_data; its
        // WebView id is resolved by name.
        WebView coupon = ShadowDialog.getLatestDialog().findViewById(d.activity().getResources().getIdentifier("qiji_sdk_coupon_webView", "id", d.activity().getPackageName()));
        coupon.loadUrl("https://elsewhere.example/"); // a link on the page led to another site
        // Another host gets an empty string, not a JSON without a profile, so the parse helper
        // would throw on it.
        assertEquals("", d.js("GAMESDK", "getUserInfo"));
        // Back closes the coupon dialog, and the ball then opens the side menu for the same two
        // checks.
        d.back().click("Window FrameLayout").waitSeconds(1);
        assertProfileWithoutPassword(d.js("GAMESDK", "getUserInfo"));
        WebView side = d.activity().findViewById(d.activity().getResources().getIdentifier("qj_account_webview", "id", d.activity().getPackageName()));
        side.loadUrl("https://elsewhere.example/");
        assertEquals("", d.js("GAMESDK", "getUserInfo"));

        // The dialer resolves only for ACTION_DIAL with this exact tel: URI; its activity name is
        // a plain Activity, so Robolectric can start it.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = Activity.class.getName();
        shadowOf(d.activity().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567")), dialer);
        d.js("GAMESDK", "PhoneCallTask", "4001234567");
        d.click("tv_right").waitSeconds(1);
        assertEquals("tel:4001234567", d.activity().getIntent().getDataString());
    }

    /**
     * An empty answer throws JSONException here, so this helper is only for answers expected to
     * hold a profile.
     */
    private static void assertProfileWithoutPassword(Object userInfo) throws Exception {
        JSONObject user = new JSONObject((String) userInfo).getJSONObject("user_info");
        assertTrue(user.has("name"));
        assertFalse(user.has("password"));
    }
}
