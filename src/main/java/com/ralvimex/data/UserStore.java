package com.ralvimex.data;

import com.ralvimex.lib.util.StringUtils;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.seltadex.entity.UserMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory user cache: users seen, the people the session user follows (concerns) and
 * the session user's followers. A flag true means "I follow", false "follows me".
 */
public class UserStore {
    public final List<User> users = new ArrayList<User>();
    public final List<UserConcern> concerns = new ArrayList<UserConcern>();
    public final List<UserConcern> followers = new ArrayList<UserConcern>();
    public final List<UserMsg> messages = new ArrayList<UserMsg>();

    public List<UserConcern> getConcerns(boolean following) {
        return following ? concerns : followers;
    }

    public void clearConcerns(boolean following) {
        getConcerns(following).clear();
    }

    /**
     * Appends without removing duplicates, so a full reload must clear first.
     */
    public void saveConcerns(List<UserConcern> list, boolean following) {
        getConcerns(following).addAll(list);
    }

    /** Whether the session user follows the given link id. */
    public boolean isFollowing(String linkId) {
        // Only the followed list is searched; followers are never checked.
        for (UserConcern concern : concerns) {
            if (StringUtils.isEqual(concern.getU_linkid(), linkId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a followed user. */
    public void saveConcern(UserConcern concern) {
        // No duplicate check; the same link id can be added twice.
        concerns.add(concern);
    }

    public void addUser(User user) {
        if (user != null) {
            users.add(user);
        }
    }

    /** Puts the saved user in place of its cached copy (the database row is UserCache's). */
    public void replaceUser(User user) {
        // The user must not be null, since getU_id() is called before addUser's null check. Only
        // the first match is replaced.
        for (int i = 0; i < users.size(); i++) {
            if (StringUtils.isEqual(users.get(i).getU_id(), user.getU_id())) {
                users.set(i, user);
                return;
            }
        }
        // A user with no cached copy is appended instead.
        addUser(user);
    }
}
