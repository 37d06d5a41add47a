/*
 * Runs the helpers against local sockets only. An HttpServer echoes the request body back, and a
 * ServerSocket accepts a connection but never answers.
 */
package com.dalsavia.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Collections;

public class NetWorkUtilsTest {

    @Test
    public void postedFormValuesArriveWhole() throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress(); backlog 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ReferenceType<String> rt = new ReferenceType<>(null);
            NetWorkUtils.httpPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    Collections.<String, Object>singletonMap("password", "a&b=c+d e张"), rt, 5000);
            // One pair means the value's & and = were percent-encoded; sent raw, they would split
            // it into password=a and b=c+d e张.
            String[] pairs = rt.value.split("&");
            assertEquals(1, pairs.length);
            // URLDecoder turns + into a space, so the value's own + survives only if it was sent
            // as %2B, and 张 only if it was encoded as UTF-8.
            assertEquals("password=a&b=c+d e张", URLDecoder.decode(pairs[0], "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    /** The server takes the connection but never answers: the caller's timeout ends the wait. */
    @Test(timeout = 20000)
    public void stalledAnswerTimesOut() throws Exception {
        // With backlog 1 the connection completes without accept(), so the client connects and
        // sends, then waits for an answer.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ReferenceType<String> rt = new ReferenceType<>(null);
            int code = NetWorkUtils.httpGetHostRequest("http://127.0.0.1:" + silent.getLocalPort() + "/", false, "", rt, 1000);
            // -1 comes back with no HTTP status, and the ReferenceType keeps the exception that
            // ended the wait.
            assertEquals(-1, code);
            assertNotNull(rt.exception);
        }
    }
}
