/*
 * Checks the headers that the app's shared OkHttp client adds, against a JDK HttpServer on a free
 * loopback port that records each request's X-Token and answers {} with 200. Each test gets its
 * own server and a fresh token holder, so a token left at null means the server was never reached.
 */
package com.selmeto.app.networkutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selmeto.app.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheInterceptorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<String> token = new AtomicReference<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which get() reads back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Response get(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return OKHTTPUtils.getInstance(context).getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
    }

    @Test
    public void onlineRequestsCarryTheStoredTokenAsXToken() throws Exception {
        // The token is written through the app's preferences singleton, and the request is
        // expected to carry it.
        SPUtils.getInstance(context).saveString("token", "tok-42");
        try (Response response = get("/user/info")) {
            assertEquals(200, response.code());
        }
        assertEquals("tok-42", token.get());
    }

    @Test
    public void offlineRequestsGoToTheCacheAndMissWith504() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device counts as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Nothing has cached this path, so the expected answer is a 504 made without any network
        // call; the token staying null confirms that no call went out.
        try (Response response = get("/never/cached")) {
            assertEquals(504, response.code());
        }
        assertNull(token.get());
    }
}
