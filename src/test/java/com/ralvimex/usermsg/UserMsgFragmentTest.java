/*
 * Drives the home screen under Robolectric against a backend started by FeedTesting. setUp builds
 * the home activity, switches to the feed tab and waits until the feed's adapter holds the three
 * seed posts. One test switches title-menu filters, logs in, sends a post from
 * UserMsgSendActivity_ and deletes it again from UserMsgActivity_. The other clicks parts of feed
 * rows and checks which screen each click starts, through next(). tearDown destroys the controller
 * and takes every screen the tests touched off the default EventBus before stopping the backend,
 * so no screen outlives its test on the shared bus.
 */
package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.photoselector.ui.PhotoPreviewActivity;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishery.FisheryRuleActivity_;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.mine.product.ProductActivity_;
import com.ralvimex.search.SearchActivity_;
import com.ralvimex.user.UserHomeActivity_;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's feed tab: posts by filter, a sent post on top, a deleted one gone, and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class UserMsgFragmentTest {
    private Backend backend;
    private FragmentActivity host;
    private org.robolectric.android.controller.ActivityController<HomeActivity_> controller;
    /**
     * The feed fragment found in the home's content container after the tab click; both tests read
     * its adapter, views and filterType.
     */
    private UserMsgFragment feed;
    /**
     * Set only by filtersSentAndDeletedPosts, so tearDown checks it for null.
     */
    private UserMsgSendActivity_ send;
    private UserMsgActivity_ details;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the feed's first load reaches this backend.
        backend = FeedTesting.start();
        // The home opens on the nearby tab's map.
        MapsInitializer.setNetworkEnable(false);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(HomeActivity_.class,
                HomeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        host = controller.get();
        host.findViewById(R.id.tab_feed).performClick();
        // The tab click only queues a fragment transaction; running it now lets findFragmentById
        // on the next line find the feed.
        host.getSupportFragmentManager().executePendingTransactions();
        feed = (UserMsgFragment) host.getSupportFragmentManager().findFragmentById(R.id.home_content);
        // Three is the seed post count; each test starts from this full, unfiltered list.
        waitFor(() -> feed.adapter.getCount() == 3);
        FeedTesting.settle();
    }

    @After
    public void tearDown() {
        controller.destroy(); // the other tabs leave the shared EventBus too
        // The feed and the host are also unregistered one by one, beside what destroy does for the
        // other tabs.
        EventBus.getDefault().unregister(feed);
        EventBus.getDefault().unregister(host);
        if (details != null) {
            EventBus.getDefault().unregister(details);
        }
        if (send != null) {
            EventBus.getDefault().unregister(send);
            // The send screen's image picker keeps an EventBus registration of its own, which is
            // released separately.
            send.imagePicker.unregisterEventBus();
        }
        FeedTesting.stop(backend);
    }

    /** Picks a filter of the title menu and waits for its posts. */
    private void filter(int id, int posts) throws Exception {
        // Calls the menu listener directly with a null first argument, instead of going through
        // the title menu.
        new TypeMenuClickListener(feed).call(null, id);
        // The feed reloads asynchronously, so the wait ends only when the expected number of posts
        // has arrived.
        waitFor(() -> feed.adapter.getCount() == posts);
        FeedTesting.settle();
    }

    @Test
    public void filtersSentAndDeletedPosts() throws Exception {
        assertEquals("全部", feed.titleText.getText().toString());
        filter(R.id.um_fishery, 2);
        assertEquals("只看钓场", feed.titleText.getText().toString());

        // Whom I follow needs a login: the prompt shows and the filter stays.
        new TypeMenuClickListener(feed).call(null, R.id.um_my_care);
        // The filter without a login is refused, so the earlier fishery filter stays selected.
        assertEquals(R.id.um_fishery, feed.filterType);
        assertEquals(true, shows(host, "请先进行注册登陆"));

        // 老李 wrote post 2 and follows 青山钓场 (posts 1 and 3).
        FeedTesting.login("1", "2", "老李");
        filter(R.id.um_mine, 1);
        filter(R.id.um_my_care, 2);
        assertEquals("我关注的", feed.titleText.getText().toString());
        filter(R.id.um_user, 1);
        filter(R.id.um_all, 3);
        feed.getView().findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity_.class.getName(), next());

        // A post sent heads the feed; its author deletes it from its details and it goes.
        // (Screens are started without setup(), whose idle() would spin on the feed's frames.)
        feed.getView().findViewById(R.id.btn_send).performClick();
        // The intent the send button started is turned into a real screen, so the send screen gets
        // the same extras.
        send = Robolectric.buildActivity(UserMsgSendActivity_.class, shadowOf(host).getNextStartedActivity())
                .create().start().resume().get();
        send.contentEdit.setText("刚发的一条渔获");
        send.findViewById(R.id.btn_send).performClick();
        // Four posts means the three seed posts plus the one just sent.
        waitFor(() -> feed.adapter.getCount() == 4);
        // A null convertView makes the adapter build a fresh row for position 0, the newest post.
        UserMsgItemView top = (UserMsgItemView) feed.adapter.getView(0, null, feed.listView);
        assertEquals("老李", top.nameView.getText().toString());
        top.findViewById(R.id.btn_desc).performClick();
        details = Robolectric.buildActivity(UserMsgActivity_.class, shadowOf(host).getNextStartedActivity())
                .create().start().resume().get();
        // The owner's actions show because the logged-in user wrote this post.
        assertEquals(View.VISIBLE, details.ownerActionView.getVisibility());
        // Position 0 of the owner's action list is the delete action the listener handles.
        new UserMsgDetailsDeleteListener(details).onItemClick(null, 0);
        waitFor(() -> feed.adapter.getCount() == 3);
    }

    @Test
    public void rowOpensAuthorDetailsAndFisheryScreens() {
        // Newest first: post 3 (fishery, pushed), post 2 (angler, with a reply and a praise), post 1.
        UserMsgItemView angler = (UserMsgItemView) feed.adapter.getView(1, null, feed.listView);
        assertEquals("老李", angler.nameView.getText().toString());
        assertEquals(1, angler.praiseFlowLayout.getChildCount());
        assertEquals(1, angler.replyContainerLayout.getChildCount());
        // Clicks the first image of the post's grid, which opens the photo preview.
        angler.imageGridView.performItemClick(null, 0, 0);
        assertEquals(PhotoPreviewActivity.class.getName(), next());

        angler.findViewById(R.id.u_name).performClick();
        assertEquals(UserHomeActivity_.class.getName(), next());
        angler.findViewById(R.id.btn_desc).performClick();
        assertEquals(UserMsgActivity_.class.getName(), next());
        // removeStickyEvent returns the removed event, so non-null shows that the details click
        // posted it; removing it also keeps it out of the next test.
        assertNotNull(EventBus.getDefault().removeStickyEvent(UserMsgApi.UserMsgByIdHandler.class));

        // Position 2 holds post 1, which also belongs to the fishery and so shows the fishery
        // buttons.
        UserMsgItemView fishery = (UserMsgItemView) feed.adapter.getView(2, null, feed.listView);
        fishery.findViewById(R.id.btn_fishrate).performClick();
        assertEquals(FishRateActivity_.class.getName(), next());
        fishery.findViewById(R.id.btn_fishreport).performClick();
        assertEquals(FishReportActivity_.class.getName(), next());
        fishery.findViewById(R.id.btn_rule).performClick();
        assertEquals(FisheryRuleActivity_.class.getName(), next());
        fishery.findViewById(R.id.btn_recommended).performClick();
        assertEquals(ProductActivity_.class.getName(), next());
    }

    private String next() {
        // Takes the next intent the host started, so each assertion checks one click; if the click
        // started nothing, the null intent makes this throw and the test fails.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }
}
