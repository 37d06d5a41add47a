/*
 * Tests ApiClient on its own. The request URLs built for the real-name and withdrawal-account
 * calls are read back by wrapping their p and ts as a server reply's data and passing that to
 * decryptResponseResult. getNetBitmap must finish exactly one thread-pool task and leave a
 * drawable in the view once the main looper runs.
 */
package com.dalsavia.sdk.apiAndCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.dalsavia.base.communal.utils.various.ThreadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import stubs.platform.PlatformStub;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void realNameAndAlipayRequestsCarryIsCp() throws Exception {
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1", sent(api, api.addRealName(1, "100001", "张三", "11010519491231002X", "1")).getString("is_cp"));
        assertEquals("0", sent(api, api.addWithdrawalAccount(0, "100001", "张三", "zs@example.com", "0")).getString("is_cp"));
    }

    /** An image load hands its pool thread back once the image is in the view. */
    @Test
    public void imageLoadEndsItsPoolTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getInstance().getThreadPool();
        // The shared pool may already have run other tasks, so the count is compared against this
        // baseline.
        long done = pool.getCompletedTaskCount();
        PlatformStub platform = new PlatformStub();
        platform.start(0);
        try {
            ImageView view = new ImageView(app);
            ApiClient.getInstance(app).getNetBitmap("https://img.dalsavia.example/logo/login.png", view);
            // Polls up to 100 times at 100 ms, about ten seconds, for the load task to complete.
            for (int i = 0; i < 100 && pool.getCompletedTaskCount() == done; i++) {
                Thread.sleep(100);
            }
            // Exactly one more completed task, so the load ends its task instead of holding the
            // pool thread.
            assertEquals(done + 1, pool.getCompletedTaskCount());
            // Runs whatever is queued on the main looper, which Robolectric holds until idled,
            // before the drawable is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(view.getDrawable());
        } finally {
            platform.stop();
        }
    }

    /** The request's JSON, decrypted from its p with its ts as the server does. */
    private static JSONObject sent(ApiClient api, String url) throws Exception {
        Uri uri = Uri.parse(url);
        // decryptResponseResult reads d and ts from a reply's data object, so the request's p and
        // ts are placed under those names.
        JSONObject data = new JSONObject().put("d", uri.getQueryParameter("p")).put("ts", uri.getQueryParameter("ts"));
        return new JSONObject(api.decryptResponseResult(new JSONObject().put("data", data).toString()));
    }
}
