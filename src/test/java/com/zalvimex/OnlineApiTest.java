/*
 * Tests BKOnlineApi.createAccountApi against an HttpServer on a free loopback port. The server
 * records each request's method, path and body and answers with a fixed JSON success. The single
 * test first sets a url_account entry in the admin portal config and expects that URL to be used
 * as it is. It then removes the entry and points BKSYNC_URL at the server, expecting
 * "accountdetails/" to be appended. The createAccount helper blocks on a latch and pumps the main
 * looper between waits, so a callback posted there can run. After each test the server is stopped,
 * and the static URL and the preference are put back.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.model.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * BKOnlineApi.createAccountApi through the real Retrofit client (ApiAdapter) against a local server:
 * the URL the settings give (else BKSYNC_URL + the default path), the body as sent, and the reply
 * parsed into ApiResponse and handed to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineApiTest {

    private HttpServer server;
    private String base;
    /**
     * Captured when the instance is built, so stopServer can restore the static value the test
     * overwrites.
     */
    private final String savedSyncUrl = API_Constants.BKSYNC_URL;
    /**
     * Holds only the latest request, and each call to the server overwrites it.
     */
    private final AtomicReference<String> request = new AtomicReference<>();
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Stored as "METHOD PATH BODY". assertSent splits only on the first two spaces, so the
            // body may contain spaces of its own.
            request.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] reply = "{\"error\":false,\"message\":\"Account created\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact length is sent so the reply is written as a fixed-length body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Built from the port actually bound, since port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
        API_Constants.BKSYNC_URL = savedSyncUrl;
        // commit() writes synchronously, so the next test starts without the config entry.
        Singleton.getSharedPreferences(activity).edit().remove("adminportal_config").commit();
    }

    @Test
    public void createAccountGoesToTheConfiguredUrlElseTheDefaultPath() throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("aname", "Acme Traders");
        account.addProperty("unique_server_id", "u-42");

        // One entry with meta_key url_account, status 1 and a full URL ending in a slash as
        // meta_value.
        Singleton.getSharedPreferences(activity).edit().putString("adminportal_config", "[{\"meta_key\":\"url_account\",\"status\":1,"
                + "\"meta_value\":\"" + base + "/portal/accounts/\",\"meta_value2\":\"\"}]").commit();
        ApiResponse reply = createAccount(account);
        assertFalse(reply.getError());
        assertEquals("Account created", reply.getMessage());
        // The path arrives exactly as configured, with nothing appended.
        assertSent("POST /portal/accounts/", account);

        Singleton.getSharedPreferences(activity).edit().remove("adminportal_config").commit();
        API_Constants.BKSYNC_URL = base + "/sync/v1/";
        assertEquals("Account created", createAccount(account).getMessage());
        // With no config entry, "accountdetails/" is appended to BKSYNC_URL, giving
        // /sync/v1/accountdetails/.
        assertSent("POST /sync/v1/accountdetails/", account);
    }

    private ApiResponse createAccount(JsonObject account) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Starts as the string "failure". A failure callback or a timeout leaves it there, and the
        // assertion message then shows it.
        AtomicReference<Object> answer = new AtomicReference<>("failure");
        BKOnlineApi.Companion.createAccountApi(activity, "createAccount", account, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object apiResponse) {
                answer.set(apiResponse);
                done.countDown();
            }

            @Override
            public void failure() {
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 20_000;
        // Waits 20 ms at a time and idles the main looper between waits, for at most about 20
        // seconds. If neither callback fires, the loop ends and the instanceof assertion fails.
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the callback got " + answer.get(), answer.get() instanceof ApiResponse);
        return (ApiResponse) answer.get();
    }

    private void assertSent(String methodAndPath, JsonObject body) {
        // A limit of 3 keeps the body whole. For example, "POST /portal/accounts/ {"aname":"Acme
        // Traders",...}" splits into "POST", the path, and the full JSON, which still contains the
        // space in "Acme Traders".
        String[] sent = request.get().split(" ", 3);
        assertEquals(methodAndPath, sent[0] + " " + sent[1]);
        // Compares parsed JSON trees, so key order and whitespace in what was sent do not matter.
        assertEquals(body, JsonParser.parseString(sent[2]));
    }
}
