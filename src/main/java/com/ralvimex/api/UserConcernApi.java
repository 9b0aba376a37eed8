/*
 * Sends follow-related requests to /app/uc and declares the callback classes for their replies.
 * Each method fills a fresh UserConcern with a request-type code and a link id or id. List
 * requests also carry user types 1 to 4 and paging values as strings. fetchConcerns and
 * fetchFollowers always ask for the first 50 rows, while fetchConcernPage takes its offset and row
 * count from the caller.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.seltadex.entity.UserConcern;
import com.ralvimex.util.RequestManager;

import java.util.List;

public final class UserConcernApi {
    public static void fetchConcerns(String linkId) {
        UserConcern request = new UserConcern();
        request.setUc_req_type("1");
        request.setU_linkid(linkId);
        // All four user types are sent as one comma-separated string.
        request.setU_type("1,2,3,4");
        request.setUc_req_offset(String.valueOf(0));
        request.setUc_req_rows(String.valueOf(50));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", request, new ConcernListCallback());
    }

    public static void fetchConcernPage(String linkId, int offset, int rows) {
        UserConcern concern = new UserConcern();
        concern.setUc_req_type("6");
        concern.setU_linkid(linkId);
        concern.setU_type("1,2,3,4");
        concern.setUc_req_offset(String.valueOf(offset));
        concern.setUc_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", concern, new ConcernPageCallback());
    }

    public static void followUser(String id, String targetLinkId) {
        UserConcern concern = new UserConcern();
        concern.setUc_req_type("3");
        concern.setU_id(id);
        // Unlike the other requests, this one names the follower by id and the target by link id,
        // and it has no paging fields.
        concern.setUc_req_uf_linkid(targetLinkId);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", concern, new FollowCallback());
    }

    public static void fetchFollowers(String linkId) {
        UserConcern concern = new UserConcern();
        // Same shape as fetchConcerns, but with request type 2 and a FollowerListCallback for the
        // reply.
        concern.setUc_req_type("2");
        concern.setU_linkid(linkId);
        concern.setU_type("1,2,3,4");
        concern.setUc_req_offset(String.valueOf(0));
        concern.setUc_req_rows(String.valueOf(50));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", concern, new FollowerListCallback());
    }

    public static final class PersonConcernsCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }

    public static final class FollowerCountCallback extends RequestCallback<UserConcern, String> {
    }

    public static final class FisheryFollowersCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }

    public static final class FisheryConcernsCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }

    public static final class PersonFollowersCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }

    public static final class FollowerListCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }

    /**
     * A marker type with no fields, unlike the callback classes around it.
     */
    public static final class ConcernsChangedEvent {
    }

    public static final class ConcernReadCallback extends RequestCallback<UserConcern, String> {
    }

    public static final class ConcernCountCallback extends RequestCallback<UserConcern, String> {
    }

    public static final class ConcernPageCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }

    public static final class FollowCallback extends RequestCallback<UserConcern, String> {
    }

    public static final class UnfollowCallback extends RequestCallback<UserConcern, String> {
    }

    public static final class ConcernListCallback extends RequestCallback<UserConcern, List<UserConcern>> {
    }
}
