/*
 * Sends user requests to /app/security through RequestManager and declares the callback classes
 * that keep their replies apart. Each method fills a fresh User with a request-type code and its
 * inputs as strings. The two login methods share request type 7 and LoginCallback, and differ only
 * in the user type and in whether email or phone is set. The callback classes add nothing to
 * RequestCallback except the keepLogin flag on LoginCallback.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.seltadex.entity.User;
import com.ralvimex.bean.Result;
import com.ralvimex.util.RequestManager;

import java.util.List;

public final class UserApi {

    /**
     * Longitude is the first parameter and goes into u_lng; the offset is fixed at 0, so only the
     * first rows users are requested.
     */
    public static void fetchNearbyUsers(double longitude, double latitude, int rows) {
        User user = new User();
        user.setU_type("4");
        user.setU_req_type("9");
        user.setU_lng(String.valueOf(longitude));
        user.setU_lat(String.valueOf(latitude));
        user.setU_req_offset(String.valueOf(0));
        user.setU_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/security", user,
                new NearbyUsersCallback());
    }

    public static void setPassword(String userId, String password) {
        User user = new User();
        // Unlike the login and nearby requests, no user type is set here.
        user.setU_req_type("3");
        user.setU_id(userId);
        user.setU_pwd(password);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/security", user, new SetPasswordCallback());
    }

    public static void loginByEmail(String email, String password) {
        User user = new User();
        user.setU_type("1");
        user.setU_email(email);
        user.setU_pwd(password);
        user.setU_req_type("7");
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/security", user, new LoginCallback());
    }

    public static void loginByPhone(String phone, String password) {
        User user = new User();
        user.setU_type("2");
        user.setU_phone(phone);
        user.setU_pwd(password);
        user.setU_req_type("7");
        // The reply goes to a new LoginCallback whose keepLogin stays false.
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/security", user, new LoginCallback());
    }

    public static class UserProfileCallback extends RequestCallback<User, User> {
    }

    public static final class FindAccountCallback extends RequestCallback<User, Result> {
    }

    public static final class SendCodeCallback extends RequestCallback<User, Result> {
    }

    public static final class RegisterCallback extends RequestCallback<User, Result> {
    }

    public static final class UserSearchCallback extends RequestCallback<User, List<User>> {
    }

    public static final class UserCodeCallback extends RequestCallback<User, Result> {
    }

    public static final class LoginCallback extends RequestCallback<User, User> {
        public boolean keepLogin = false;
    }

    public static final class UserFollowersCallback extends RequestCallback<User, List<User>> {
    }

    public static final class NearbyUsersCallback extends RequestCallback<User, List<User>> {
    }

    public static final class UserVerifyCallback extends RequestCallback<User, Result> {
    }

    public static final class SetPasswordCallback extends RequestCallback<User, Result> {
    }

    public static final class UserHistoryCallback extends RequestCallback<User, List<User>> {
    }

    public static final class UserPageCallback extends RequestCallback<User, List<User>> {
    }

    public static final class UserUpdateCallback extends RequestCallback<User, Result> {
    }
}
