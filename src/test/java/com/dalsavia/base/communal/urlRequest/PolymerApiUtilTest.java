/*
 * Checks PolymerApiUtil.postNafCommonApi against a local HTTP server that is started before each
 * test and stopped after it. The server parses the form body, decrypts its p field with a key made
 * from its ts field, and keeps the decrypted JSON in received. It answers according to the query's
 * ending: a failure code, or an encrypted order payload. The tests compare what was sent with the
 * BaseOrderId that comes back, including the -1 code once the server is gone. setUp first resumes
 * an activity through QjUnionSdk, before any request is made.
 */
package com.dalsavia.base.communal.urlRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalsavia.base.communal.bean.BaseOrderId;
import com.dalsavia.base.communal.utils.encode.Encryption;
import com.dalsavia.base.communal.utils.encode.MD5Provider;
import com.dalsavia.base.means.proxy.QjUnionSdk;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolymerApiUtilTest {
    /**
     * Bound to port 0, so the system picks a free port for each test.
     */
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread from the last request's decrypted p; the tests read
     * it after postNafCommonApi has returned.
     */
    private JSONObject received;

    /**
     * The same derivation serves both directions: the first 16 characters of MD5Provider.md5string
     * of the timestamp.
     */
    private static String key(String ts) {
        return MD5Provider.md5string(ts).substring(0, 16);
    }

    @Before
    public void setUp() throws Exception {
        QjUnionSdk.getInstance().onResume(Robolectric.buildActivity(Activity.class).get());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                // The limit of 2 keeps any '=' inside the value in kv[1] instead of splitting it
                // again.
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            String answer;
            try {
                // Any exception while decrypting or parsing falls through to the empty answer
                // below, so the client gets an empty body instead of a reply.
                received = new JSONObject(Encryption.decrypt(form.get("p"), key(form.get("ts"))));
                // A query ending in ac=fail gets code 1 and no data; any other query gets code 0
                // and a d encrypted under key("t1"), which matches data.ts, so the client must
                // decrypt d with the ts sent beside it.
                answer = exchange.getRequestURI().getQuery().endsWith("ac=fail")
                        ? "{\"code\":1,\"msg\":\"bad\"}"
                        : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ts\":\"t1\",\"d\":\""
                        + Encryption.encrypt("{\"order_id\":\"N1\",\"is_chapy\":1}", key("t1")) + "\"}}";
            } catch (Exception e) {
                answer = "";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The tests append "?ct=...&ac=..." to this base.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestIsEncryptedWithItsTsAndAnswerDecodedIntoBean() throws Exception {
        Map<String, String> params = Collections.singletonMap("cp_order_id", "C1");
        // The call returns only after the exchange, so both received and order are already set
        // when the asserts run.
        BaseOrderId order = PolymerApiUtil.postNafCommonApi("qiji", "2.4", base + "?ct=pay&ac=make_order", params, BaseOrderId.class);

        assertEquals("C1", received.getString("cp_order_id"));
        assertEquals("qiji", received.getString("channel"));
        assertEquals(0, order.getCode());
        assertEquals("N1", order.getOrder_id());
        // is_chapy 1 in the decrypted d reads as true, and data.d holds the decrypted JSON text,
        // not the cipher.
        assertTrue(order.isChapy());
        assertEquals("{\"order_id\":\"N1\",\"is_chapy\":1}", order.getData().getD());
    }

    @Test
    public void failuresKeepTheirCodeAndNoData() {
        Map<String, String> params = Collections.singletonMap("cp_order_id", "C1");
        // A code 1 reply carries msg but no data, so order_id stays null.
        BaseOrderId refused = PolymerApiUtil.postNafCommonApi("qiji", "2.4", base + "?ct=pay&ac=fail", params, BaseOrderId.class);
        assertEquals(1, refused.getCode());
        assertEquals("bad", refused.getMsg());
        assertNull(refused.getOrder_id());

        // With the server stopped, the next post cannot connect, and postNafCommonApi returns a
        // bean with code -1 instead of throwing.
        server.stop(0);
        BaseOrderId unreachable = PolymerApiUtil.postNafCommonApi("qiji", "2.4", base + "?ct=pay&ac=make_order", params, BaseOrderId.class);
        assertEquals(-1, unreachable.getCode());
    }
}
