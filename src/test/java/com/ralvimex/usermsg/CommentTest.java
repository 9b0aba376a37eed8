package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import backend.Backend;

import com.ralvimex.fishingapp.R;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Praise and replies on a feed row, through its praise/comment overlay and the input bar. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private Backend backend;
    private FragmentActivity host;
    private UserMsgItemView row;
    private CommentInputLayout input;

    @Before
    public void setUp() {
        backend = FeedTesting.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        row = UserMsgItemView2.build(host, false);
        host.setContentView(row);
        input = CommentInputLayout_.create(host);
        KeyboardScrollHelper.getInstance(host).setInputBar(input);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(row);
        EventBus.getDefault().unregister(input);
        FeedTesting.stop(backend);
    }

    private UserMsg post(String id, String author, UserMsgComment... comments) {
        UserMsg msg = new UserMsg();
        msg.setUm_id(id);
        msg.setU_linkid(author);
        msg.setU_type("2");
        msg.setU_name("老李");
        msg.setUm_content("今天在青山钓场爆护了");
        if (comments.length > 0) {
            msg.setUmcs(new ArrayList<UserMsgComment>(Arrays.asList(comments)));
        }
        row.bind(msg);
        return msg;
    }

    private void overlay(int button) {
        row.findViewById(R.id.btn_pcs).performClick();
        host.findViewById(button).performClick();
    }

    @Test
    public void praiseAndTakeItBack() throws Exception {
        FeedTesting.login("2", "1", "小王");
        // Post 3 has no comments yet.
        UserMsg msg = post("3", "lk4");
        overlay(R.id.btn_praise);
        waitFor(() -> row.commentFlowLayout.getChildCount() == 1);
        assertEquals("lk2", msg.getUmcs().get(0).getU_linkid());

        row.findViewById(R.id.btn_pcs).performClick();
        assertTrue(shows(host, "取消"));
        host.findViewById(R.id.btn_praise).performClick();
        waitFor(() -> msg.getUmcs().isEmpty() && row.commentFlowLayout.getChildCount() == 0);
    }

    @Test
    public void repliesRefusedThenSentAnsweredAndDeleted() throws Exception {
        UserMsgComment other = new UserMsgComment();
        other.setUmc_id("1");
        other.setUm_id("2");
        other.setUmc_type("1");
        other.setU_linkid("lk2");
        other.setU_name("小王");
        other.setUmc_content("厉害，求钓点");
        UserMsg msg = post("2", "lk1", other);

        input.setUserMsg(msg);
        input.onSubmitClick();
        assertTrue(shows(host, "评论不能为空！"));
        input.commentInput.setText("好");
        input.onSubmitClick();
        assertTrue(shows(host, "请先进行注册登陆"));

        FeedTesting.login("3", "3", "钓鱼张");
        overlay(R.id.btn_comment);
        assertNotNull(input.getParent());
        assertEquals("请输入评论", input.commentInput.getHint().toString());
        input.commentInput.setText("   ");
        input.onSubmitClick();
        assertTrue(shows(host, "评论不能为空字符！"));
        input.commentInput.setText("恭喜恭喜");
        input.onSubmitClick();
        waitFor(() -> row.praiseContainerLayout.getChildCount() == 2 && input.getParent() == null);
        assertEquals("钓鱼张", msg.getUmcs().get(1).getU_name());

        // A name opens its user's page; someone else's reply is answered, one's own is offered for deletion.
        ((CommentView) row.praiseContainerLayout.getChildAt(0)).openUser();
        assertEquals("com.ralvimex.user.UserHomeActivity_", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ((CommentView) row.praiseContainerLayout.getChildAt(0)).onCommentClick();
        assertEquals("回复小王", input.commentInput.getHint().toString());
        KeyboardScrollHelper.getInstance(host).hideInput();
        CommentView mine = (CommentView) row.praiseContainerLayout.getChildAt(1);
        mine.onCommentClick();
        assertTrue(shows(host, "删除"));
        mine.onItemClick(null, 0);
        waitFor(() -> msg.getUmcs().size() == 1 && row.praiseContainerLayout.getChildCount() == 1);
    }
}
