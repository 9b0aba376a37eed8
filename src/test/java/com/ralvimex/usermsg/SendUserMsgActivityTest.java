/*
 * Tests posting a catch from UserMsgSendActivity_, opened for seed user 2 who is signed in before
 * each test. The test drives the activity's own event handlers, posting a location, handing a
 * nearby-users reply and feeding activity results with their request codes. This sets the place,
 * the fishery link id and a rating before the post is sent. The test class also subscribes to
 * EventBus, but only after sending. It then reloads the author's posts from the backend and checks
 * what was stored. It also checks ScoreHelper's seven-day rule before and after rating a fishery.
 */
package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import backend.Backend;

import com.amap.api.location.AMapLocation;
import com.photoselector.model.PhotoModel;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishery.FisheryScoreActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.user.UserAddressEditActivity_;
import com.ralvimex.util.ScoreHelper;
import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Posting a catch as an angler: back asks first, the text rules, the place and its fishery's score, the post sent. */
@RunWith(RobolectricTestRunner.class)
public class SendUserMsgActivityTest {
    private Backend backend;
    private UserMsgSendActivity_ send;
    /**
     * Filled by `onEvent`; emptiness is the signal that the reload has arrived.
     */
    private final List<UserMsg> mine = new ArrayList<>();

    /**
     * Found by EventBus through the onEvent naming convention once the test registers itself.
     */
    public void onEvent(UserMsgApi.AuthorMsgsHandler event) {
        mine.addAll(event.response);
    }

    @Before
    public void setUp() {
        backend = FeedTesting.start();
        FeedTesting.login("2", "1", "小王");
        send = Robolectric.buildActivity(UserMsgSendActivity_.class,
                UserMsgSendActivity_.intent(RuntimeEnvironment.getApplication()).setUserId("2").get()).setup().get();
    }

    @After
    public void tearDown() {
        // Clears registrations left on the shared default bus: the test, the activity and the
        // picker's own subscription.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(send);
        send.imagePicker.unregisterEventBus();
        FeedTesting.stop(backend);
    }

    private void submit(String text) {
        send.contentEdit.setText(text);
        send.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void postsACatchAtTheNearestFishery() throws Exception {
        send.onBackPressed();
        assertTrue(shows(send, "确定放弃发布渔圈吗？"));
        // A second press while the prompt is up must leave the screen open.
        send.onBackPressed();
        assertFalse(send.isFinishing());
        submit("鱼很多啊");
        // Four characters fall short of the five-character minimum named in the message.
        assertTrue(shows(send, "请输入5个字以上"));
        // Six spaces get past the length check but are refused as blank content.
        submit("      ");
        assertTrue(shows(send, "内容不能为空格！"));

        // The location finds 青山钓场 (lk4) at the spot.
        Location spot = new Location("gps");
        spot.setLatitude(39.93);
        spot.setLongitude(116.40);
        LocationCallback located = new LocationCallback();
        located.request = send;
        located.response = new AMapLocation(spot);
        located.response.setCity("北京市");
        EventBus.getDefault().post(located);
        // `linkId` is set only after the backend answers with the fishery nearest the posted
        // position.
        waitFor(() -> "lk4".equals(send.linkId));
        assertEquals("北京市 青山钓场", send.addressText.getText().toString());

        // The fishery is scored with the post (photos picked, request 0, are no score).
        assertTrue(ScoreHelper.isScoreDue("lk4"));
        send.findViewById(R.id.btn_score).performClick();
        ShadowActivity.IntentForResult score = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(FisheryScoreActivity_.class.getName(), score.intent.getComponent().getClassName());
        // Request code 0 carries picked photos; this result must not be mistaken for the rating.
        send.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("photos", new ArrayList<PhotoModel>()));
        assertFalse(send.hasRating);
        // Uses the request code captured from the started score screen, so it matches whatever
        // code the activity chose.
        send.onActivityResult(score.requestCode, Activity.RESULT_OK, new Intent().putExtra("totalStars", 4));
        assertEquals(4f, send.ratingBar.getRating(), 0f);

        // Item 0 selects the first fish type, which the backend later stores as "1".
        send.onItemClick(null, 0);
        assertEquals("鲫鱼", send.fishTypeText.getText().toString());
        send.numEdit.setText("8");
        submit("今天钓了十条鲫鱼");
        // The activity finishes itself only after the send succeeds.
        waitFor(send::isFinishing);

        EventBus.getDefault().register(this);
        // Seed user 2 has link id lk2; this asks for the first page of up to 10 posts.
        UserMsgApi.loadUserMsgsByLinkId("lk2", 0, 10);
        waitFor(() -> !mine.isEmpty());
        assertEquals("今天钓了十条鲫鱼", mine.get(0).getUm_content());
        assertEquals("北京市 青山钓场", mine.get(0).getUm_address());
        assertEquals("1", mine.get(0).getUm_fishtype());
        assertEquals("8", mine.get(0).getUm_num());
        // The four stars from the score result are stored as the string "4".
        assertEquals("4", mine.get(0).getUm_total_star());
        // Scored now: not again for seven days.
        assertFalse(ScoreHelper.isScoreDue("lk4"));
    }

    @Test
    public void placeFromTheAddressScreenOrNoFisheryToRate() {
        UserApi.NearbyUsersCallback nobody = new UserApi.NearbyUsersCallback();
        nobody.request = new User();
        nobody.response = new ArrayList<>();
        // An empty nearby list leaves no fishery to rate, so the score button refuses.
        send.onEvent(nobody);
        send.findViewById(R.id.btn_score).performClick();
        assertTrue(shows(send, "没有定位到附近钓场！"));

        send.findViewById(R.id.btn_location).performClick();
        ShadowActivity.IntentForResult place = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(UserAddressEditActivity_.class.getName(), place.intent.getComponent().getClassName());
        // The address screen's result joins city and address with a space and replaces the fishery
        // link id with lk5.
        send.onActivityResult(place.requestCode, Activity.RESULT_OK, new Intent().putExtra("city", "北京市")
                .putExtra("address", "湖边路1号").putExtra("u_linkid", "lk5"));
        assertEquals("北京市 湖边路1号", send.addressText.getText().toString());
        assertEquals("lk5", send.linkId);

        // A rating of lk5 recorded now blocks the score button for seven days.
        ScoreHelper.recordScore("lk5");
        send.findViewById(R.id.btn_score).performClick();
        assertTrue(shows(send, "请7天之后再来吧"));
    }
}
