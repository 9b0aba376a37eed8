package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.photoselector.ui.PhotoPreviewActivity;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishery.FisheryRuleActivity_;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.search.SearchActivity_;
import com.ralvimex.user.UserHomeActivity_;
import com.seltadex.entity.UserMsg;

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
    private UserMsgFragment feed;

    @Before
    public void setUp() throws Exception {
        backend = FeedTesting.start();
        // The home opens on the nearby tab's map.
        MapsInitializer.setNetworkEnable(false);
        controller = Robolectric.buildActivity(HomeActivity_.class,
                HomeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        host = controller.get();
        host.findViewById(R.id.tab_feed).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        feed = (UserMsgFragment) host.getSupportFragmentManager().findFragmentById(R.id.home_content);
        waitFor(() -> feed.adapter.getCount() == 3);
        FeedTesting.settle();
    }

    @After
    public void tearDown() {
        controller.destroy(); // the other tabs leave the shared EventBus too
        EventBus.getDefault().unregister(feed);
        EventBus.getDefault().unregister(host);
        FeedTesting.stop(backend);
    }

    @Test
    public void filtersSentAndDeletedPosts() throws Exception {
        assertEquals("全部", feed.titleText.getText().toString());

        new TypeMenuClickListener(feed).call(null, R.id.um_fishery);
        waitFor(() -> feed.adapter.getCount() == 2);
        FeedTesting.settle();
        assertEquals("只看钓场", feed.titleText.getText().toString());

        // Whom I follow needs a login: the prompt shows and the filter stays.
        new TypeMenuClickListener(feed).call(null, R.id.um_my_care);
        assertEquals(R.id.um_fishery, feed.filterType);
        assertEquals(true, shows(host, "请先进行注册登陆"));

        new TypeMenuClickListener(feed).call(null, R.id.um_all);
        waitFor(() -> feed.adapter.getCount() == 3);
        feed.getView().findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity_.class.getName(), next());
        FeedTesting.login("2", "1", "小王");
        feed.getView().findViewById(R.id.btn_send).performClick();
        assertEquals(UserMsgSendActivity_.class.getName(), next());
        UserMsgApi.UserDetailHandler sent = new UserMsgApi.UserDetailHandler();
        sent.request = new UserMsg();
        sent.request.setUm_content("刚发的");
        sent.response = new UserMsg();
        sent.response.setUm_id("99");
        EventBus.getDefault().post(sent);
        assertEquals(4, feed.adapter.getCount());
        UserMsgItemView top = (UserMsgItemView) feed.adapter.getView(0, null, feed.listView);
        assertEquals("小王", top.nameView.getText().toString());

        UserMsgApi.UserStringHandler deleted = new UserMsgApi.UserStringHandler();
        deleted.request = sent.request;
        deleted.response = "99";
        EventBus.getDefault().post(deleted);
        assertEquals(3, feed.adapter.getCount());
    }

    @Test
    public void rowOpensAuthorDetailsAndFisheryScreens() {
        // Newest first: post 3 (fishery, pushed), post 2 (angler, with a reply and a praise), post 1.
        UserMsgItemView angler = (UserMsgItemView) feed.adapter.getView(1, null, feed.listView);
        assertEquals("老李", angler.nameView.getText().toString());
        assertEquals(1, angler.commentFlowLayout.getChildCount());
        assertEquals(1, angler.praiseContainerLayout.getChildCount());
        angler.imageGridView.performItemClick(null, 0, 0);
        assertEquals(PhotoPreviewActivity.class.getName(), next());

        angler.findViewById(R.id.u_name).performClick();
        assertEquals(UserHomeActivity_.class.getName(), next());
        angler.findViewById(R.id.btn_desc).performClick();
        assertEquals(UserMsgActivity_.class.getName(), next());
        assertNotNull(EventBus.getDefault().removeStickyEvent(UserMsgApi.UserByIdHandler.class));

        UserMsgItemView fishery = (UserMsgItemView) feed.adapter.getView(2, null, feed.listView);
        fishery.findViewById(R.id.btn_fishrate).performClick();
        assertEquals(FishRateActivity_.class.getName(), next());
        fishery.findViewById(R.id.btn_fishreport).performClick();
        assertEquals(FishReportActivity_.class.getName(), next());
        fishery.findViewById(R.id.btn_rule).performClick();
        assertEquals(FisheryRuleActivity_.class.getName(), next());
    }

    private String next() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }
}
