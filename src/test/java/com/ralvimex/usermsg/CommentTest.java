/*
 * Checks a single feed row in a bare FragmentActivity against the test backend, using the shared
 * helpers in FeedTesting. The setup wires a CommentInputLayout into the activity's
 * KeyboardScrollHelper, so opening the row's overlay and choosing comment can attach the input
 * bar. Praise, reply and delete replies arrive asynchronously, and `waitFor` pumps the main looper
 * until the row's child views and the bound message's comment list agree. The row and input stay
 * registered on the process-wide default EventBus until `tearDown` unregisters them. This matters
 * in the last test, where a second row bound to the same message also receives the reply events.
 */
package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import backend.Backend;

import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.fishingapp.R;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Praise and replies on a feed row, through its praise/comment overlay and the input bar. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private Backend backend;
    private FragmentActivity host;
    private UserMsgItemView row;
    private CommentInputLayout input;

    @Before
    public void setUp() {
        // Points ApiClient.HOST at a fresh backend, so every test starts from the seed data.
        backend = FeedTesting.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        row = UserMsgItemView_.build(host, false);
        host.setContentView(row);
        input = CommentInputLayout_.create(host);
        // Without this the comment button in the overlay would have no input bar to show.
        KeyboardScrollHelper.getInstance(host).setInputBar(input);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is a static singleton, so views left registered would receive
        // events posted by later tests.
        EventBus.getDefault().unregister(row);
        EventBus.getDefault().unregister(input);
        FeedTesting.stop(backend);
    }

    /**
     * Binds a new message to the row and returns that same instance, so tests can check how the
     * row changed its comment list. The type "2" and the author name are fixed; the id and author
     * link vary.
     */
    private UserMsg post(String id, String author) {
        UserMsg msg = new UserMsg();
        msg.setUm_id(id);
        msg.setU_linkid(author);
        msg.setU_type("2");
        msg.setU_name("老李");
        row.bind(msg);
        return msg;
    }

    /**
     * The overlay's buttons are looked up through the host's window, not through the row, since
     * the overlay opened by btn_pcs is not a child of the row.
     */
    private void overlay(int button) {
        row.findViewById(R.id.btn_pcs).performClick();
        host.findViewById(button).performClick();
    }

    @Test
    public void praiseAndTakeItBack() throws Exception {
        // Seed user id 2 gets link id "lk2", which the praise entry must carry.
        FeedTesting.login("2", "1", "小王");
        // Post 3 has no comments yet.
        UserMsg msg = post("3", "lk4");
        overlay(R.id.btn_praise);
        waitFor(() -> row.praiseFlowLayout.getChildCount() == 1);
        // A praise is stored as an entry in the message's comment list with the praiser's link id.
        assertEquals("lk2", msg.getUmcs().get(0).getU_linkid());

        row.findViewById(R.id.btn_pcs).performClick();
        // With the praise already recorded, the overlay's praise button offers to take it back.
        assertTrue(shows(host, "取消"));
        host.findViewById(R.id.btn_praise).performClick();
        waitFor(() -> msg.getUmcs().isEmpty() && row.praiseFlowLayout.getChildCount() == 0);
    }

    @Test
    public void aReboundRowShowsItsOwnPostAndTakesAnotherPostsDelete() {
        // Post 1 is bound once by `post`, then again after its address is set, so the row renders
        // the place.
        UserMsg placed = post("1", "lk4");
        placed.setUm_address("北京市 青山钓场");
        row.bind(placed);
        assertTrue(shows(host, "青山钓场"));
        // Post 3 has no place and no comment list.
        UserMsg bare = post("3", "lk4");
        bare.setU_signname("爱钓鱼");
        row.bind(bare);
        assertTrue(shows(host, "爱钓鱼"));
        // Binding a message without an address must clear the place shown for the previous post.
        assertFalse(shows(host, "青山钓场"));
        // The bus hands a deleted comment of any post to every row on screen.
        UserMsgCommentApi.CommentIdCallback deleted = new UserMsgCommentApi.CommentIdCallback();
        deleted.request = new UserMsgComment();
        deleted.response = "9";
        // The event is called directly rather than posted. Comment id "9" is not on post 3, so the
        // row must stay as it is and still hold no praise chips.
        row.onEvent(deleted);
        assertEquals(0, row.praiseFlowLayout.getChildCount());
    }

    @Test
    public void aClosedScreenLeavesTheKeyboardHelpers() {
        ActivityController<FragmentActivity> closed = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The helper is looked up for each activity; once that activity is destroyed, the lookup
        // must build a new instance instead of handing back the old one.
        KeyboardScrollHelper helper = KeyboardScrollHelper.getInstance(closed.get());
        closed.destroy();
        assertNotSame(helper, KeyboardScrollHelper.getInstance(closed.get()));
    }

    @Test
    public void repliesRefusedThenSentAnsweredAndDeleted() throws Exception {
        UserMsg msg = post("3", "lk4");
        input.setUserMsg(msg);
        // Nobody is signed in yet, so the first two submits check the empty-text refusal and then
        // the sign-in prompt, in that order.
        input.onSubmitClick();
        assertTrue(shows(host, "评论不能为空！"));
        input.commentInput.setText("好");
        input.onSubmitClick();
        assertTrue(shows(host, "请先进行注册登陆"));

        FeedTesting.login("3", "3", "钓鱼张");
        overlay(R.id.btn_comment);
        // Opening the comment overlay has attached the input bar to a parent.
        assertNotNull(input.getParent());
        assertEquals("请输入评论", input.commentInput.getHint().toString());
        // Text made only of spaces has a refusal of its own, separate from empty text.
        input.commentInput.setText("   ");
        input.onSubmitClick();
        assertTrue(shows(host, "评论不能为空字符！"));
        input.commentInput.setText("恭喜恭喜");
        input.onSubmitClick();
        // The send is done once the reply view appears and the input bar has been detached again.
        waitFor(() -> row.replyContainerLayout.getChildCount() == 1 && input.getParent() == null);

        // Someone else's reply is answered, a name opens its user's page, one's own reply can be deleted.
        FeedTesting.login("2", "1", "小王");
        CommentView first = (CommentView) row.replyContainerLayout.getChildAt(0);
        // Tapping another user's reply turns the next submit into an answer, and the hint names
        // the person being answered.
        first.onCommentClick();
        assertEquals("回复钓鱼张", input.commentInput.getHint().toString());
        input.commentInput.setText("同喜");
        input.onSubmitClick();
        waitFor(() -> row.replyContainerLayout.getChildCount() == 2);
        // The answer is appended as the second entry, and its from-name holds the author of the
        // reply it answers.
        assertEquals("钓鱼张", msg.getUmcs().get(1).getU_fromname());
        first.openUser();
        assertEquals("com.ralvimex.user.UserHomeActivity_", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        CommentView mine = (CommentView) row.replyContainerLayout.getChildAt(1);
        // The reply's author is the signed-in account, so tapping it offers delete rather than
        // answer.
        mine.onCommentClick();
        assertTrue(shows(host, "删除"));
        // Index 0 picks the first entry of the menu just shown, the delete item.
        mine.onItemClick(null, 0);
        // Both the message's list and the row's views must drop back to the first reply.
        waitFor(() -> msg.getUmcs().size() == 1 && row.replyContainerLayout.getChildCount() == 1);
    }

    @Test
    public void aReplyHandledByTheDetailsAndTheFeedRowSharingThePostStandsOnce() throws Exception {
        UserMsg msg = post("3", "lk4");
        FeedTesting.login("3", "3", "钓鱼张");
        overlay(R.id.btn_comment);
        input.commentInput.setText("恭喜恭喜");
        input.onSubmitClick();
        waitFor(() -> row.replyContainerLayout.getChildCount() == 1);

        // The details screen holds the feed row's own message, as the row's tap hands it on.
        UserMsgItemView details = UserMsgItemView_.build(host);
        host.addContentView(details, new ViewGroup.LayoutParams(-1, -1));
        details.bind(msg);
        FeedTesting.login("2", "1", "小王");
        ((CommentView) details.replyContainerLayout.getChildAt(0)).onCommentClick();
        input.commentInput.setText("同喜");
        input.onSubmitClick();
        waitFor(() -> details.replyContainerLayout.getChildCount() == 2);
        // Gives the feed row about 60 more frames to handle the reply too. Only then are the
        // counts checked, so a late second add would show up as three.
        FeedTesting.settle();
        // Both views handled the reply, yet the shared list gains it only once.
        assertEquals(2, msg.getUmcs().size());
        assertEquals(2, row.replyContainerLayout.getChildCount());
        // This view was registered by the test itself and is not covered by `tearDown`.
        EventBus.getDefault().unregister(details);
    }
}
