/*
 * Calls each API family the way the app does and checks the answer against a local Backend started
 * for each test. Most calls answer by posting a RequestCallback subclass on the default EventBus:
 * the test registers itself in setUp, onEvent collects every posted callback in events, and await
 * polls until one of the wanted type arrives. ApiClient.queryProducts is the exception and answers
 * through the lambdas it is given. Each test then checks fields of the response against what the
 * backend serves.
 */
package com.ralvimex.api;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.FileTransfer;
import com.ralvimex.util.RequestManager;
import com.seltadex.entity.Product;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each API family as the app calls it, against the backend stand-in, and the callback it gets. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private Backend backend;
    /**
     * Collects every callback posted while this test is registered; await scans it by type, so the
     * first match wins.
     */
    private final List<RequestCallback<?, ?>> events = new ArrayList<>();

    /**
     * EventBus finds subscriber methods named onEvent by their parameter type; this one takes
     * RequestCallback, so every subclass posted in these tests lands here.
     */
    public void onEvent(RequestCallback<?, ?> callback) {
        events.add(callback);
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        RequestManager.init(RuntimeEnvironment.getApplication());
        // Paired with unregister in tearDown, so no test instance stays on the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Polls for up to 10,000 ms in 10 ms steps, running due main-looper tasks each round, then
     * asserts the condition so a timeout fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 10) {
            MainLooper.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until some collected callback is of the given type, then returns the first such one;
     * isInstance lets a subclass match too.
     */
    private <C> C await(Class<C> type) throws InterruptedException {
        waitFor(() -> events.stream().anyMatch(type::isInstance));
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void userLogsInByPhone() throws Exception {
        UserApi.loginByPhone("13800000001", "123456");
        UserApi.LoginCallback callback = await(UserApi.LoginCallback.class);
        assertEquals("lk1", callback.response.getU_linkid());
        // The token's value is not checked, only that one was given.
        assertFalse(callback.response.getU_token().isEmpty());
    }

    @Test
    public void fisheryNoticesPage() throws Exception {
        UserMsgApi.loadFisheryMsgs(0, 10);
        assertEquals(2, await(UserMsgApi.FisheryMsgsHandler.class).response.size());
    }

    @Test
    public void commentsOnOnesPosts() throws Exception {
        UserMsgCommentApi.fetchComments("lk1", 0, 10);
        UserMsgCommentApi.CommentPageCallback callback = await(UserMsgCommentApi.CommentPageCallback.class);
        assertEquals(1, callback.response.size());
        assertEquals("2", callback.response.get(0).getUm_id());
    }

    @Test
    public void whomOneFollows() throws Exception {
        UserConcernApi.fetchConcerns("lk1");
        UserConcernApi.ConcernListCallback callback = await(UserConcernApi.ConcernListCallback.class);
        assertEquals(1, callback.response.size());
        assertEquals("lk4", callback.response.get(0).getU_linkid());
    }

    @Test
    public void systemMessagesSinceATime() throws Exception {
        // Only messages after the given date are asked for; the answer is expected to hold one.
        SysMsgApi.fetchMessages(0, 10, DateUtils.parseDate("2016-03-15 00:00:00"));
        assertEquals(1, await(SysMsgApi.SysMsgListCallback.class).response.size());
    }

    @Test
    public void nearestStoreFirst() throws Exception {
        StoreApi.fetchNearbyStores(39.9, 116.4, 0, 10);
        StoreApi.StoreListCallback callback = await(StoreApi.StoreListCallback.class);
        assertEquals(3, callback.response.size());
        assertEquals("老北京渔具店", callback.response.get(0).getS_name());
    }

    @Test
    public void apiClientQueriesProducts() throws Exception {
        Product query = new Product();
        query.setP_req_type("1");
        query.setP_welcome_type("2");
        List<List<Product>> got = new ArrayList<>();
        // The error lambda ignores failures, so a failed query shows up as a waitFor timeout
        // rather than an error.
        ApiClient.queryProducts(query, got::add, error -> { });
        waitFor(() -> !got.isEmpty());
        assertEquals(3, got.get(0).size());
    }

    @Test
    public void uploadedFileIsServedAtItsPath() throws Exception {
        File file = File.createTempFile("catch", ".jpg");
        Files.write(file.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        FileTransfer.uploadFile(file, "picker");
        DownloadApi.StringListCallback callback = await(DownloadApi.StringListCallback.class);
        // await returns as soon as the callback has been posted; this second wait holds until it
        // reports a result or an error.
        waitFor(() -> callback.hasResult || callback.hasError);
        assertTrue(callback.matches("picker"));
        String path = callback.response.get(0);
        // The returned path is appended to ApiClient.HOST and fetched back, so the test compares
        // the bytes the server now serves with those written.
        byte[] served = new URL(ApiClient.HOST + path).openStream().readAllBytes();
        assertEquals("jpeg", new String(served, StandardCharsets.UTF_8));
        // After the upload the temporary file is expected to be gone.
        assertFalse(file.exists());
    }

    @Test
    public void updateCheckReadsTheVersionFile() throws Exception {
        UpdateCheckCallback.checkForUpdate();
        UpdateCheckCallback callback = await(UpdateCheckCallback.class);
        assertNotNull(callback.response);
        assertEquals(2, callback.response.getVersionCode());
        // The update URL is expected to start with this test's backend.url(), followed by the apk
        // path.
        assertEquals(backend.url() + "/upload/apk/FishingApp_v2_v1.2.apk", callback.response.getUpdateUrl());
    }
}
