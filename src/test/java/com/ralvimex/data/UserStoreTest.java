/*
 * Checks that a UserStore keeps two separate concern lists, the followed users (true) and the
 * followers (false), and that UserCache answers through the store it is given. Saving, adding one
 * and clearing one list must leave the other list as it was.
 */
package com.ralvimex.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvimex.util.UserCache;
import com.seltadex.entity.UserConcern;

import java.util.Arrays;

import org.junit.Test;

/** Whom the session user follows, and who follows them, as the follow buttons look it up. */
public class UserStoreTest {

    private static UserConcern concern(String linkId) {
        UserConcern c = new UserConcern();
        c.setU_linkid(linkId);
        return c;
    }

    @Test
    public void followingAndFollowersAreSeparateLists() {
        UserStore store = new UserStore();
        // UserCache reads through this static field, so it must be set before the isUserConcerned
        // calls below.
        UserCache.userStore = store;
        store.saveConcerns(Arrays.asList(concern("A"), concern("B")), true);
        store.saveConcerns(Arrays.asList(concern("C")), false);

        assertTrue(store.isFollowing("B"));
        assertFalse(store.isFollowing("C"));
        assertTrue(UserCache.isUserConcerned("C", false));
        assertFalse(UserCache.isUserConcerned("C", true));

        store.saveConcern(concern("C"));
        assertTrue(store.isFollowing("C"));
        store.clearConcerns(true);
        assertFalse(store.isFollowing("A"));
        assertTrue(UserCache.isUserConcerned("C", false));
    }
}
