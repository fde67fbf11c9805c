package com.evmeria.utils;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Test
    public void urlEncodingIsPercentEncoding() {
        // A space becomes %20 rather than +, * becomes %2A, & becomes %26, and ~ is left as it is.
        assertEquals("a%20b%2A~%26", UrlUtils.encodeUrl("a b*~&"));
    }

    @Test
    public void getSendsTheBundleAsQueryAndJoinsTheLines() throws Exception {
        // The handler writes into this array because a lambda can only capture effectively final
        // locals.
        final String[] seen = new String[2];
        // Port 0 lets the system pick a free loopback port, and the real port is read back when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            seen[0] = exchange.getRequestURI().getRawQuery();
            seen[1] = exchange.getRequestHeaders().getFirst("Pragma");
            byte[] body = "line one\nline two\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Bundle params = new Bundle();
            params.putString("name", "a b");
            String body = HttpHelper.httpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/cfg", params);
            // The lines are joined with their line breaks dropped.
            assertEquals("line oneline two", body);
            // The Bundle becomes the query string, with the space encoded as %20.
            assertEquals("name=a%20b", seen[0]);
            assertEquals("no-cache", seen[1]);
        } finally {
            // The server is stopped in finally, so the port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
