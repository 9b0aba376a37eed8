/*
 * Tests the chat layer against the local Backend. The test object registers itself on EventBus and
 * records connection results and unread counts in order. setUp must run in a fixed order: HOST
 * first, then the app context, request manager and DAO session, and RongConnector.init last. The
 * tests drive RongConnector and RongImManager, inject incoming messages through RongIM.receive and
 * follow the started intents into the conversation, photo viewer and user page.
 */
package com.ralvimex.im;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.api.ImConnection;
import com.ralvimex.fishingapp.R;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.lib.app.AppContext;
import com.ralvimex.message.PhotoActivity_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.RequestManager;
import com.seltadex.entity.User;

import de.greenrobot.dao.DaoMaster;
import de.greenrobot.event.EventBus;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat through the RongCloud stand-in: connect, user info, unread counts, photo viewer, user page. */
@RunWith(RobolectricTestRunner.class)
public class RongImTest {
    private Backend backend;
    private Application app;
    /**
     * Connection results are recorded as booleans and unread counts as "local:count" strings, in
     * arrival order, so one list can be compared with the whole sequence.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus finds these handlers by their onEvent name and parameter type.
     */
    public void onEvent(ImConnection.ConnectResult options) {
        events.add(options.connected);
    }

    public void onEvent(SysMsgApi.UnreadCount state) {
        events.add(state.local + ":" + state.count);
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        RequestManager.init(app);
        // Each test gets a writable "fishing-db" session because RongImManager saves and reads
        // users through DbHolder.
        DbHolder.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(app, "fishing-db", null)
                .getWritableDatabase()).newSession();
        RongConnector.init(app);
        // Registered last, so only events from the test body are recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RongConnector.disconnect();
        backend.stop();
    }

    /**
     * Advances the looper clock by millis once, then drains it 20 times with 10 ms sleeps so
     * replies from network threads are delivered.
     */
    private static void idle(long millis) throws InterruptedException {
        MainLooper.idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 20; i++) {
            MainLooper.idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void connectCountsUnreadChatAndDisconnects() throws Exception {
        RongConnector.connect("lk1");
        assertTrue(RongConnector.isConnected());
        // The 500 ms step lets the delayed unread listener attach; attaching posts the first
        // count, "false:0".
        idle(500); // the unread listener is attached 500 ms after connecting
        RongIM.receive(new Message("lk2", "RC:TxtMsg", null));
        // The expected order is the connect result, the count posted when the listener attaches,
        // then the count raised by the received text message.
        assertEquals(List.of(true, "false:0", "false:1"), events);

        RongConnector.disconnect();
        assertFalse(RongConnector.isConnected());
        // An empty link id does not connect and posts a false result, which is the last recorded
        // event.
        RongConnector.connect("");
        assertFalse(RongConnector.isConnected());
        assertEquals(false, events.get(events.size() - 1));
    }

    @Test
    public void userInfoComesFromTheDatabaseElseTheServer() throws Exception {
        User cached = new User();
        cached.setU_linkid("lk9");
        cached.setU_name("老周");
        RongImManager.saveUserToDb(cached);
        // A user already in the database is answered directly from it.
        assertEquals("老周", RongImManager.getInstance().getUserInfo("lk9").getName());

        // An unknown user gets an empty name at once while a server fetch starts in the
        // background. The loop waits up to 300 rounds for the fetched user to become the second
        // stored row, next to lk9.
        assertEquals("", RongImManager.getInstance().getUserInfo("lk3").getName());
        for (int i = 0; i < 300 && DbHolder.daoSession.getUserDbDao().count() < 2; i++) {
            idle(0);
        }
        // The second lookup is answered from the row the fetch stored.
        assertEquals("钓鱼张", RongImManager.getInstance().getUserInfo("lk3").getName());
    }

    @Test
    public void chatOpensThePhotoViewerAndTheUsersPage() throws Exception {
        RongConnector.connect("lk1");
        // An 8x8 PNG on disk gives the photo viewer a thumbnail it can decode without the network.
        File thumbFile = new File(app.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumbFile)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri thumb = Uri.fromFile(thumbFile);
        Uri large = Uri.parse("http://127.0.0.1/large.jpg");
        // The large URI is never fetched here; the test only checks that it reaches the viewer
        // intent.
        Message image = new Message("lk2", "RC:ImgMsg", new ImageMessage(thumb, null, large));
        RongIM.receive(image);
        // A plain activity is enough to start the chat from, since only the intent it records is
        // checked.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RongConnector.startPrivateChat(home, "lk2");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        ViewGroup rows = (ViewGroup) conversation.findViewById(android.R.id.content);
        // The conversation's first content child holds the rows: the sender's name first, then the
        // image message.
        rows = (ViewGroup) rows.getChildAt(0);

        rows.getChildAt(1).performClick(); // the image message
        Intent photo = shadowOf(conversation).getNextStartedActivity();
        assertEquals(PhotoActivity_.class.getName(), photo.getComponent().getClassName());
        assertEquals(large, photo.getParcelableExtra("largeImageUri"));
        assertEquals(thumb, photo.getParcelableExtra("thumbUri"));
        assertTrue(photo.getBooleanExtra("fromOther", false));
        // True means the app handled the click itself, so the library's own viewer does not open
        // as well.
        assertTrue(RongImManager.getInstance().onMessageClick(conversation, null, image)); // no library viewer too
        // The viewer loads images through ImageLoader, so it is set up just for that activity and
        // destroyed afterwards.
        ImageLoaderHelper.initImageLoader(app, app.getCacheDir());
        try {
            PhotoActivity_ viewer = Robolectric.buildActivity(PhotoActivity_.class, photo).setup().get();
            assertNotNull(((ImageView) viewer.findViewById(R.id.photoView)).getDrawable()); // the thumbnail
        } finally {
            ImageLoader.getInstance().destroy();
        }

        ((TextView) rows.getChildAt(0)).performClick(); // the other user's name
        Intent page = shadowOf(conversation).getNextStartedActivity();
        assertEquals("com.ralvimex.user.UserHomeActivity_", page.getComponent().getClassName());
        assertEquals("lk2", page.getStringExtra("userLinkId"));
    }
}
