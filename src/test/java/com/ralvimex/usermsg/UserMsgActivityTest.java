/*
 * Opens the details of seed post 2 through UserMsgActivity_ under a chosen signed-in account and
 * checks which controls the owner and a visitor see. `open` waits until the post's author name is
 * visible, which marks the loaded post. It returns the owner-only action view so a test can check
 * its visibility first. Deletion goes through two steps: the edit menu, then a confirm prompt
 * answered by a new UserMsgDetailsDeleteListener. The post is then either gone, with the screen
 * finishing, or kept with a network error.
 */
package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;

import backend.Backend;

import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's details: the whole post, and its deletion by the owner. */
@RunWith(RobolectricTestRunner.class)
public class UserMsgActivityTest {
    private Backend backend;
    private UserMsgActivity_ details;

    @Before
    public void setUp() {
        backend = FeedTesting.start();
    }

    /** Opens post 2 (老李's, with a reply and a praise) as the given seed user. */
    private View open(String id, String type, String name) throws Exception {
        FeedTesting.login(id, type, name);
        details = Robolectric.buildActivity(UserMsgActivity_.class,
                UserMsgActivity_.intent(RuntimeEnvironment.getApplication()).setUmId("2").get()).setup().get();
        // The name view turns visible only after the post has been loaded and bound.
        waitFor(() -> details.detailView.nameView.getVisibility() == View.VISIBLE);
        return details.ownerActionView;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(details);
        FeedTesting.stop(backend);
    }

    private void confirmDelete() throws Exception {
        details.findViewById(R.id.btn_edit).performClick();
        // Index 0 is the delete entry of the menu opened by the edit button; choosing it brings up
        // the confirm prompt.
        details.onItemClick(null, 0);
        waitFor(() -> shows(details, "确定删除吗？"));
        // A new listener bound to the activity answers the prompt's first choice, the
        // confirmation.
        new UserMsgDetailsDeleteListener(details).onItemClick(null, 0);
    }

    @Test
    public void ownerDeletesThePost() throws Exception {
        assertEquals(View.VISIBLE, open("1", "2", "老李").getVisibility());
        assertEquals(View.INVISIBLE, details.contactButton.getVisibility());
        assertEquals(1, details.detailView.praiseFlowLayout.getChildCount());
        assertEquals(1, details.detailView.replyContainerLayout.getChildCount());
        // The author is not offered to follow their own post's author.
        assertEquals(View.GONE, details.detailView.concernButton.getVisibility());

        confirmDelete();
        waitFor(details::isFinishing);
    }

    @Test
    public void visitorFollowsTheAuthor() throws Exception {
        // A visitor does not get the owner actions and gets the contact button instead.
        assertEquals(View.INVISIBLE, open("3", "3", "钓鱼张").getVisibility());
        assertEquals(View.VISIBLE, details.contactButton.getVisibility());
        Button concern = details.detailView.concernButton;
        assertEquals("关注", concern.getText().toString());
        concern.performClick();
        waitFor(() -> "已关注".equals(concern.getText().toString()));
    }

    @Test
    public void failedDeleteKeepsThePost() throws Exception {
        open("1", "2", "老李");
        // Moved only after the post has loaded, so just the delete request fails.
        ApiClient.HOST = "http://127.0.0.1:1";
        confirmDelete();
        waitFor(() -> shows(details, "网络连接失败"));
        // A failed delete leaves the details screen open.
        assertFalse(details.isFinishing());
    }
}
