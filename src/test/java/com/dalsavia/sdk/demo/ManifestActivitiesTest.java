/*
 * Builds each Intent as the app's code would send it and opens its activity with Robolectric. Each
 * activity must neither finish nor leave the content frame empty. A local platform server runs
 * through the whole loop and is stopped in finally, even when an assertion fails.
 */
package com.dalsavia.sdk.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalsavia.base.communal.element.NoticeActivity;
import com.dalsavia.sdk.CommonWebviewActivity;
import com.dalsavia.sdk.LoginActivity;
import com.dalsavia.sdk.PaymentActivity;
import com.dalsavia.sdk.entry.PayInfo;
import com.dalsavia.sdk.ui.ActicitySide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.platform.PlatformStub;

/**
 * Each activity of the manifest opens from an Intent such as the code sends, so a missing layout, id or style fails.
 * PayChangeActivity is left out: its layout and extra names are hidden in the first commit (JOBS.md 24).
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void eachActivityOpensFromTheIntentTheCodeSends() throws Exception {
        PlatformStub platform = new PlatformStub(); // MainActivity's init asks the servers
        platform.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // A bare activity only gives NoticeActivity's static starter a context. The Intent it
        // sends is read back as the array's last entry, so this call must come before the array is
        // built.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeActivity.startAnnouncementActivity(host, "{\"notice1\":\"启动公告\",\"title\":\"公告\"}", "1", null);
        // PaymentActivity reads its order from the params extra, so the PayInfo carries the order
        // id, callback info, pay URL and order query URL.
        PayInfo pay = new PayInfo();
        pay.setOrder_id("P1");
        pay.setCallbackInfo("cp1");
        pay.setPayUrl("https://pay.dalsavia.example/v1/pay?p=x");
        pay.setPayOrderQuery("https://pf-api.dalsavia.example/?ct=order&ac=check_h5");
        // The launcher Intent also checks that the manifest names a launcher activity:
        // getLaunchIntentForPackage gives null otherwise, and getComponent would then throw.
        Intent[] intents = {
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                new Intent(app, MainActivity.class),
                new Intent(app, LoginActivity.class), // SdkApiImpl.loginRequest: the quick register screen
                new Intent(app, LoginActivity.class).putExtra("from_page", "charage").putExtra("type", 2),
                new Intent(app, LoginActivity.class).putExtra("from_page", "charage").putExtra("type", 3),
                new Intent(app, PaymentActivity.class).putExtra("params", pay),
                new Intent(app, CommonWebviewActivity.class).putExtra("webview_url", "https://x.example/agreement.html").putExtra("flag", 1),
                new Intent(app, ActicitySide.class),
                shadowOf(host).getNextStartedActivity(),
        };
        try {
            for (Intent intent : intents) {
                // The class comes from each Intent's component; asSubclass throws
                // ClassCastException for any class that is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives create, start, resume and visible, so a layout, id or style that
                // cannot be resolved throws here.
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                // Runs work posted to the main looper during setup, so a finish() posted there is
                // seen by the next check.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(cls.getSimpleName(), a.isFinishing());
                // Zero children in android.R.id.content means setContentView inflated nothing.
                assertTrue(cls.getSimpleName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
            }
        } finally {
            platform.stop();
        }
    }
}
