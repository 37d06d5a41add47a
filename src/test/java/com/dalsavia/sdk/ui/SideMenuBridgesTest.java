/*
 * Builds each bridge by hand over one WebView and a static session, with no menu open. Both
 * bridges must give the profile, minus the password, to a page on the opened site and nothing to
 * any other site. FloatSlideView's bridge must also open only installed apps and dial through a
 * confirm dialog.
 */
package com.dalsavia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.entry.Session;
import com.dalsavia.sdk.ui.floatView.FloatSlideView;
import com.dalsavia.sdk.ui.fragment.FloatFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jxp.android.support.v4.app.FragmentActivity;

/** The JS bridges of the two side menus nothing opens yet (FloatSlideView, FloatFragment), as their pages call them. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuBridgesTest {

    @After
    public void forget() { CallbackResultService.mSession = null; FloatSlideView.webViewUrl = null; } // the rule tests share one process

    @Test
    public void pagesOfTheSitesOpenedGetTheProfileWithoutThePasswordOpenOnlyInstalledAppsAndDialTheNumberGiven() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The session is static and reset after the test, so both bridges read this user and
        // password.
        CallbackResultService.mSession = new Session();
        CallbackResultService.mSession.userName = "player01";
        CallbackResultService.mSession.password = "secret01";
        WebView page = new WebView(a);
        page.loadUrl("https://pages.example/gift/list");
        // The page's path differs from both allowed URLs while its host matches, so this test
        // needs the host, not the whole URL, to decide.
        FloatSlideView.webViewUrl = "https://pages.example/account";
        FloatFragment fragment = new FloatFragment();
        // FloatFragment gets no view here; its private fields are set by reflection, so renaming
        // any of them fails at run time, not at compile time.
        ReflectionHelpers.setField(fragment, "mActivity", a);
        ReflectionHelpers.setField(fragment, "mWebview", page);
        ReflectionHelpers.setField(fragment, "account_gift_url", "https://pages.example/gift"); // its gift tab
        // FloatSlideView.SdkJs is a static nested class; FloatFragment.SdkJs is an inner class,
        // built through the fragment instance.
        for (String info : new String[] {new FloatSlideView.SdkJs(a, page, null).getUserInfo(), fragment.new SdkJs(a).getUserInfo()}) {
            JSONObject user = new JSONObject(info).getJSONObject("user_info");
            assertEquals("player01", user.getString("name"));
            assertFalse(info, user.has("password"));
        }
        page.loadUrl("https://elsewhere.example/"); // a link on the page led to another site
        assertEquals("", new FloatSlideView.SdkJs(a, page, null).getUserInfo());
        assertEquals("", fragment.new SdkJs(a).getUserInfo());

        // Nothing named com.example.absent is installed, so no activity may start;
        // getNextStartedActivity then gives null.
        new FloatSlideView.SdkJs(a, null, null).openThird("com.example.absent", "android.intent.action.MAIN");
        assertNull(shadowOf(a).getNextStartedActivity());

        // The handler comes from a real FloatSlideView, and the main looper is idled before the
        // dialog is looked up.
        Handler handler = ReflectionHelpers.getField(FloatSlideView.create(a), "handler");
        new FloatSlideView.SdkJs(a, null, handler).PhoneCallTask("4001234567");
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only if tv_right has a click listener.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("tv_right", "id", a.getPackageName())).performClick());
        assertEquals("tel:4001234567", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
