/*
 * Checks how server replies are turned into request callbacks, using a JDK HttpServer on a free
 * local port whose reply body depends on how the path ends. send posts a payload through
 * RequestManager with a given callback, then await pumps the main looper until a callback arrives
 * on the EventBus through onEvent. The tests read the parsed result of an object, a list, plain
 * text, an empty body and an update file name, and the error message when no server is listening.
 */
package com.ralvimex.network;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UpdateCheckCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.util.RequestManager;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each reply shape the server gives, and the callback the app then receives on the bus. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDispatcherTest {
    private HttpServer server;
    private String url;
    /**
     * Written by onEvent and cleared at the start of each await, so a callback from an earlier
     * request is not taken for the new one.
     */
    private RequestCallback<?, ?> received;

    public void onEvent(RequestCallback<?, ?> callback) {
        received = callback;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.endsWith("/object") ? "{\"u_id\":\"7\",\"u_linkid\":\"L7\",\"u_token\":\"t7\"}"
                    : path.endsWith("/list") ? "[{\"u_id\":\"1\"},{\"u_id\":\"2\"}]"
                    : path.endsWith("/raw") ? "1"
                    : path.endsWith("/apk") ? "/upload/apk/FishingApp_v12.apk" : "";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as no body and 0 as a body of unknown length, so the empty reply
            // must use -1.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiClient.HOST = url;
        // RequestManager needs the application context before any request is posted.
        RequestManager.init(RuntimeEnvironment.getApplication());
        // Registers this test so onEvent receives each callback posted after a reply.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    private <C extends RequestCallback<?, ?>> C send(String path, Object payload, C callback) throws Exception {
        // The raw cast lets a callback of any request and response types be passed to the posting
        // method.
        RequestManager.postJsonWithCallback(url + path, payload, (RequestCallback) callback);
        // The bus must deliver the very callback instance that was sent, so the tests can read its
        // fields afterwards.
        assertSame(callback, await());
        return callback;
    }

    private RequestCallback<?, ?> await() throws InterruptedException {
        received = null;
        // Up to 1000 rounds of 10 ms, about 10 s; returns null if no callback came in that time.
        for (int waited = 0; waited < 10000 && received == null; waited += 10) {
            MainLooper.idle();
            Thread.sleep(10);
        }
        return received;
    }

    private static User user(String reqType) {
        User user = new User();
        user.setU_req_type(reqType);
        return user;
    }

    @Test
    public void objectReplyFillsTheUserAndKeepsTheRequest() throws Exception {
        User request = user("7");
        UserApi.LoginCallback callback = send("/object", request, new UserApi.LoginCallback());
        assertFalse(callback.isFailed());
        assertEquals("L7", callback.response.getU_linkid());
        // The callback keeps the request object that was passed in, the same instance, alongside
        // the parsed reply.
        assertSame(request, callback.request);
    }

    @Test
    public void listReplyFillsTheList() throws Exception {
        UserApi.NearbyUsersCallback callback = send("/list", user("9"), new UserApi.NearbyUsersCallback());
        assertEquals(2, callback.response.size());
        assertEquals("2", callback.response.get(1).getU_id());
    }

    @Test
    public void rawReplyIsHandedOnAsText() throws Exception {
        UserConcern concern = new UserConcern();
        concern.setUc_req_type("3");
        // The /raw body 1 reaches the follow callback unparsed, as the string "1".
        assertEquals("1", send("/raw", concern, new UserConcernApi.FollowCallback()).response);
    }

    @Test
    public void emptyBodyFailsTheCallback() throws Exception {
        UserApi.NearbyUsersCallback callback = send("/empty", user("9"), new UserApi.NearbyUsersCallback());
        assertTrue(callback.isFailed());
        // With a null payload and an empty reply, the update check fails with the message 文件不存在！.
        assertEquals("文件不存在！", send("/empty", null, new UpdateCheckCallback()).errorMessage);
    }

    @Test
    public void updateFileNameGivesVersionAndUrl() throws Exception {
        UpdateCheckCallback callback = send("/apk", null, new UpdateCheckCallback());
        // The version code 12 comes from the v12 in the returned file name, and the update URL is
        // the server address followed by that path.
        assertEquals(12, callback.response.getVersionCode());
        assertEquals(url + "/upload/apk/FishingApp_v12.apk", callback.response.getUpdateUrl());
    }

    @Test
    public void unreachableServerGivesTheNetworkError() throws Exception {
        // With no server listening, the connection itself fails.
        server.stop(0);
        // loginByPhone makes its own LoginCallback, so the test waits for whatever arrives and
        // checks its type afterwards.
        UserApi.loginByPhone("13812345678", "secret");
        RequestCallback<?, ?> callback = await();
        assertTrue(callback instanceof UserApi.LoginCallback);
        assertTrue(callback.isFailed());
        assertEquals("网络连接失败，请稍后再试！", callback.errorMessage);
    }
}
