/*
 * Runs CrashHandler's save-then-report cycle against a local server. An uncaught exception is
 * stored, and each tryReportLog posts it to the api_url set in PolymerUrls. The handler decrypts
 * each post's p with the first 16 characters of the MD5 of its ts, then records the query with the
 * log field. answerCode starts at 1, so the first report is refused and has to be sent again.
 * After the second report is accepted, the saved log is gone and the third call sends nothing.
 */
package com.dalsavia.base.communal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.base.communal.utils.encode.MD5Provider;
import com.dalsavia.base.means.proxy.QjUnionSdk;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * Filled on the server thread with one entry per request, or the exception text when
     * decryption or parsing fails.
     */
    private final List<String> logs = new ArrayList<>();
    /**
     * The code the server answers with; the test changes it to 0 between reports.
     */
    private int answerCode = 1;

    @Test
    public void savedCrashIsSentUntilAcceptedThenDeleted() throws Exception {
        QjUnionSdk.getInstance().onResume(Robolectric.buildActivity(Activity.class).get());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String p = null, ts = null;
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("p")) p = URLDecoder.decode(kv[1], "UTF-8");
                if (kv[0].equals("ts")) ts = URLDecoder.decode(kv[1], "UTF-8");
            }
            try {
                logs.add(exchange.getRequestURI().getQuery() + " " + new JSONObject(Encryption.decrypt(p, MD5Provider.md5string(ts).substring(0, 16))).getString("log"));
            } catch (Exception e) {
                logs.add(e.toString());
            }
            byte[] body = ("{\"code\":" + answerCode + ",\"msg\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // Only api_url is set; the crash upload goes to it with ct=log&ac=crash.
        PolymerUrls.getInstance().init("{\"api_url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/\"}");

        CrashHandler handler = CrashHandler.getInstance();
        handler.init(RuntimeEnvironment.getApplication());
        // Called directly rather than through a thrown exception; this saves the crash for the
        // next tryReportLog.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        handler.tryReportLog("qiji", "2.4");
        answerCode = 0;
        handler.tryReportLog("qiji", "2.4");
        handler.tryReportLog("qiji", "2.4");
        server.stop(0);

        // Two posts, not three: the refused one and the accepted one, after which nothing is left
        // to send.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0), logs.get(0).startsWith("ct=log&ac=crash ") && logs.get(0).contains("IllegalStateException: boom"));
        // The resent log matches the first, so a refusal keeps the saved text as it was.
        assertEquals(logs.get(0), logs.get(1));
    }
}
