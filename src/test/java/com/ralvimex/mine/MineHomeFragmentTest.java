/*
 * Exercises the mine tab fragment hosted in a bare FragmentActivity. The first test walks a guest
 * through the prompt, the login screen and the owner view, then logs out from settings and checks
 * that the tab returns to the guest view. The second stores a session with logIn before building
 * the tab. Screens are started through MineTestBase.start, and waits use waitFor.
 */
package com.ralvimex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.im.RongConnector;
import com.ralvimex.login.LoginActivity_;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: guest, the login prompt to the login, a fishery owner after it, and the guest again after logout. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeFragmentTest extends MineTestBase {

    /**
     * The tab is added to android.R.id.content with pending transactions executed, so its views
     * can be found as soon as this returns.
     */
    private FragmentActivity home() {
        FragmentActivity home = start(FragmentActivity.class, null);
        Fragment tab = MineHomeFragment_.builder().build();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    @Test
    public void showsGuestThenOwnerAndGuestAgainAfterLogout() throws Exception {
        FragmentActivity home = home();
        TextView name = (TextView) home.findViewById(R.id.u_name);
        assertEquals("游客", name.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_guanli).getVisibility());

        // No account: the prompt instead of the list.
        home.findViewById(R.id.btn_focuson).performClick();
        // The prompt is found by its text anywhere under the content view, and nothing has been
        // started yet.
        assertNotNull(findText(home.findViewById(android.R.id.content), "踏入江湖"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The prompt leads to the login; after it the tab shows the user and chat is connected.
        confirm(home, "踏入江湖");
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), prompt.getComponent().getClassName());
        // Started from the prompt's own intent, with the seed account's number and password typed
        // in.
        LoginActivity_ login = start(LoginActivity_.class, prompt);
        ((TextView) login.findViewById(R.id.u_account)).setText("13900000001");
        ((TextView) login.findViewById(R.id.u_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(RongConnector.isConnected());
        // The name view captured before the login now shows the account's name, so the tab updates
        // in place.
        assertEquals("青山钓场", name.getText().toString());
        assertEquals("钓场粉丝", ((TextView) home.findViewById(R.id.tv_my_fans)).getText().toString());
        assertEquals("13900000001", ((TextView) home.findViewById(R.id.u_account)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_guanli).getVisibility());

        home.findViewById(R.id.btn_fans).performClick();
        Intent fans = shadowOf(home).getNextStartedActivity();
        assertEquals(UserConcernActivity_.class.getName(), fans.getComponent().getClassName());
        // The fans screen gets the user's link id lk4 and list type "2".
        assertEquals("lk4", fans.getStringExtra("userId"));
        assertEquals("2", fans.getStringExtra("listType"));

        home.findViewById(R.id.btn_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        SettingActivity_ setting = start(SettingActivity_.class, settings);
        View logout = setting.findViewById(R.id.setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        confirm(setting, "确定");
        // Confirming the logout clears the stored session, the cached users and the chat
        // connection, hides the logout row and resets the tab to the guest view.
        assertFalse(UserSession.isSessionStored());
        assertTrue(UserCache.userStore.users.isEmpty());
        assertFalse(RongConnector.isConnected());
        assertEquals(View.INVISIBLE, logout.getVisibility());
        assertEquals("游客", name.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_guanli).getVisibility());
    }

    @Test
    public void praisedPostsListsWhatTheUserPraised() throws Exception {
        // A stored session for user 4 with link id lk4 and type "4".
        logIn("4", "4");
        FragmentActivity home = home();
        home.findViewById(R.id.btn_praise).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("4", intent.getStringExtra("userId"));
        MyPraiseUmActivity_ praised = start(MyPraiseUmActivity_.class, intent);
        ListView list = (ListView) praised.findViewById(R.id.listView);
        // The list wraps its adapter in a HeaderViewListAdapter, so the count is taken from the
        // wrapped adapter: one praised post.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
    }
}
