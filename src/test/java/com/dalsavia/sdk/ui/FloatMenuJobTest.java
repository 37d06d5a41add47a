/*
 * Runs one session: the real-name form is filled in and the game entered, then the ball is checked
 * and opened into ActicitySide. The menu is then closed three ways (back, dialing, switching
 * account), and each time the test checks whether the ball returns.
 */
package com.dalsavia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.dalsavia.sdk.db.UserDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** Float ball after entering the game, its red dot, the side menu's tabs and the GAMESDK bridge of its pages. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuJobTest {

    @Test
    public void ballOpensMenuWhosePagesReachTheGame() throws Exception {
        Device d = Device.start();
        d.click("qj_base_auth_ok").click("qj_base_auth_ok").allow().waitSeconds(5)
                .click("pb_login_acceptAgreement").click("pb_register_account_register").waitSeconds(1)
                .type("pb_real_name_add_name", "张三").type("pb_real_name_add_id_number", "11010519491231002X")
                .click("pb_real_name_add_commit").waitSeconds(2)
                .click("sub_data").waitSeconds(3).back(); // back closes the login's coupon page
        assertTrue(d.screen().contains("[Window FrameLayout]"));
        // Index 1 of the ball's window is the red dot, so a view added before it would shift this
        // check.
        assertEquals("red dot from the update answer", View.VISIBLE, ball().getChildAt(1).getVisibility());

        d.click("Window FrameLayout").waitSeconds(1);
        assertEquals("ActicitySide", d.topWindow());
        // While the menu is open the ball's window is gone; the later checks need it back each
        // time the menu closes.
        assertFalse(d.screen().contains("[Window FrameLayout]"));
        // The two leading spaces are the screen dump's indent for a child view, so this match
        // depends on the dump's format as well as on the URL.
        assertTrue(d.screen().contains("  qj_account_webview: (WebView https://pf-user.dalsavia.example/center.html)"));
        d.click("pb_btn_gonglue");
        assertTrue(d.screen().contains("  qj_account_webview: (WebView https://account.dalsavia.example/sdk/strategy.html)"));

        d.js("GAMESDK", "UpdatePassword", "newpass1");
        // Index 0 assumes the just-registered account is the first saved session.
        assertEquals("newpass1", UserDataBase.getInstance(d.activity()).getAllSessions()[0].password);
        d.js("GAMESDK", "Services");
        d.click("pb_copy_qq");
        assertTrue(d.toasts().contains("复制成功"));
        d.back().back().waitSeconds(1); // the help dialog, then the menu
        assertEquals("MainActivity", d.activity().getClass().getSimpleName());
        assertTrue(d.screen().contains("[Window FrameLayout]"));

        // PhoneCallTask opens a prompt whose tv_right confirms the dial.
        d.click("Window FrameLayout").waitSeconds(1).js("GAMESDK", "PhoneCallTask", "4001234567");
        d.click("tv_right").waitSeconds(1); // dial: the menu closes, the ball comes back
        assertEquals("MainActivity", d.activity().getClass().getSimpleName());
        assertTrue(d.screen().contains("[Window FrameLayout]"));

        d.click("Window FrameLayout").waitSeconds(1).js("GAMESDK", "showloginView");
        d.click("tv_right").waitSeconds(1); // switch account
        assertTrue(d.resultLog(), d.resultLog().contains("收到回调登出 true"));
        // Switching account closes the menu without bringing the ball back.
        assertFalse(d.screen().contains("[Window FrameLayout]"));
    }

    /** The float ball's window: a bare FrameLayout holding the logo and the red dot. */
    private static ViewGroup ball() {
        // An exact class match skips DecorView and any other FrameLayout subclass, so the first
        // plain FrameLayout among the window roots is taken as the ball.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews())
            if (v.getClass() == FrameLayout.class) return (ViewGroup) v;
        throw new AssertionError("no float ball window");
    }
}
