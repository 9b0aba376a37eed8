/*
 * Routes one server reply into the RequestCallback supplied with the request, then posts that
 * callback on the EventBus. The payload's class chooses the branch. Its request-type string
 * chooses how the text is parsed: into a Result, a single entity or a list, or kept raw. The
 * callback's concrete class then decides which response field gets the value. Null text, which is
 * how an error arrives, skips parsing and sets a connection-failure message. Each path that
 * finishes normally ends by copying the payload into callback.request and posting the callback.
 */
package com.ralvimex.network;

import android.util.Log;

import com.android.volley.VolleyError;
import com.seltadex.entity.Product;
import com.seltadex.entity.Store;
import com.seltadex.entity.SysMsg;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.api.StoreApi;
import com.ralvimex.api.UpdateCheckCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.bean.ReqFeedback;
import com.ralvimex.bean.ReqStore;
import com.ralvimex.bean.Result;
import com.ralvimex.bean.UpdateInfo;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 请求返回的结果响应到 UI 线程
 */
public final class ResponseDispatcher<T, R> implements ResponseCallback {
    /**
     * The request object that selects a branch. Null selects the update-check branch.
     */
    private T payload;
    /**
     * Receives the parsed value, errorMessage and request, and is then itself posted as the event.
     * It must not be null, because errorMessage and request are assigned without a check.
     */
    private RequestCallback<T, R> callback;

    public ResponseDispatcher(T payload, RequestCallback<T, R> callback) {
        this.payload = payload;
        this.callback = callback;
    }

    private void handleResponse(String jsonString) {
        // String.valueOf lets a null reply be logged as the text "null".
        Log.d("jsonString", String.valueOf(jsonString));
        System.out.println("jsonString:"+jsonString);
        if (jsonString != null) {
            // instanceof is false for null, so each typed branch below only ever sees a non-null
            // payload.
            if (payload instanceof User) {
                User user = (User) payload;
                String r_type = user.getU_req_type();
                // These request types get a Result object. For a User request type outside all
                // three groups, response is left unchanged, but the callback is still posted with
                // its request set.
                if ("1".equals(r_type) || "2".equals(r_type) || "3".equals(r_type) || "4".equals(r_type)
                        || "5".equals(r_type) || "11".equals(r_type) || "13".equals(r_type)) {
                    Result result = JsonUtils.parseObject(jsonString, Result.class);
                    // Only the first matching callback class is filled. A callback of a class not
                    // listed keeps its previous response.
                    if (callback instanceof UserApi.SendCodeCallback)
                        ((UserApi.SendCodeCallback) callback).response = result;
                    else if (callback instanceof UserApi.RegisterCallback)
                        ((UserApi.RegisterCallback) callback).response = result;
                    else if (callback instanceof UserApi.SetPasswordCallback)
                        ((UserApi.SetPasswordCallback) callback).response = result;
                    else if (callback instanceof UserApi.FindAccountCallback)
                        ((UserApi.FindAccountCallback) callback).response = result;
                    else if (callback instanceof UserApi.UserUpdateCallback)
                        ((UserApi.UserUpdateCallback) callback).response = result;
                    else if (callback instanceof UserApi.UserVerifyCallback)
                        ((UserApi.UserVerifyCallback) callback).response = result;
                    else if (callback instanceof UserApi.UserCodeCallback)
                        ((UserApi.UserCodeCallback) callback).response = result;
                } else if ("6".equals(r_type) || "7".equals(r_type)) {
                    // Types "6" and "7" parse one User, which goes to the profile or the login
                    // callback.
                    User data = JsonUtils.parseObject(jsonString, User.class);
                    if (callback instanceof UserApi.UserProfileCallback)
                        ((UserApi.UserProfileCallback) callback).response = data;
                    else if (callback instanceof UserApi.LoginCallback)
                        ((UserApi.LoginCallback) callback).response = data;
                } else if ("8".equals(r_type) || "9".equals(r_type) || "12".equals(r_type)
                        || "14".equals(r_type)) {
                    // Types "8", "9", "12" and "14" parse a list of User for the list-style
                    // callbacks.
                    List<User> data = JsonUtils.parseList(jsonString, User.class);
                    if (callback instanceof UserApi.UserHistoryCallback)
                        ((UserApi.UserHistoryCallback) callback).response = data;
                    else if (callback instanceof UserApi.UserSearchCallback)
                        ((UserApi.UserSearchCallback) callback).response = data;
                    else if (callback instanceof UserApi.NearbyUsersCallback)
                        ((UserApi.NearbyUsersCallback) callback).response = data;
                    else if (callback instanceof UserApi.UserPageCallback)
                        ((UserApi.UserPageCallback) callback).response = data;
                    else if (callback instanceof UserApi.UserFollowersCallback)
                        ((UserApi.UserFollowersCallback) callback).response = data;
                }
            } else if (payload instanceof UserMsg) {
                UserMsg userMsg = (UserMsg) payload;
                if (userMsg != null) {
                    String um_req_type = userMsg.getUm_req_type();
                    // Type "1" parses a single UserMsg.
                    if ("1".equals(um_req_type)) {
                        UserMsg msg = JsonUtils.parseObject(jsonString, UserMsg.class);
                        if (callback instanceof UserMsgApi.UserMsgSaveHandler)
                            ((UserMsgApi.UserMsgSaveHandler) callback).response = msg;
                        else if (callback instanceof UserMsgApi.UserInfoHandler)
                            ((UserMsgApi.UserInfoHandler) callback).response = msg;
                    } else if ("2".equals(um_req_type) || "3".equals(um_req_type) || "4".equals(um_req_type)
                            || "5".equals(um_req_type) || "7".equals(um_req_type) || "8".equals(um_req_type)
                            || "10".equals(um_req_type) || "11".equals(um_req_type) || "12".equals(um_req_type)
                            || "13".equals(um_req_type)) {
                        // These types all parse a list of UserMsg; which field receives it depends
                        // only on the callback class.
                        List<UserMsg> result = JsonUtils.parseList(jsonString, UserMsg.class);
                        if (callback instanceof UserMsgApi.UserMsgByIdHandler) {
                            // UserMsgByIdHandler takes just the first element of the list. It
                            // keeps its previous response when the list is null or empty.
                            if (result != null && !result.isEmpty())
                                ((UserMsgApi.UserMsgByIdHandler) callback).response = result.get(0);
                        } else if (callback instanceof UserMsgApi.AuthorMsgsHandler)
                            ((UserMsgApi.AuthorMsgsHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.AllMsgsHandler)
                            ((UserMsgApi.AllMsgsHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.PersonMsgsHandler)
                            ((UserMsgApi.PersonMsgsHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.FisheryMsgsHandler)
                            ((UserMsgApi.FisheryMsgsHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.UserSearchHandler)
                            ((UserMsgApi.UserSearchHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.UserPageRefreshHandler)
                            ((UserMsgApi.UserPageRefreshHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.FollowedMsgsHandler)
                            ((UserMsgApi.FollowedMsgsHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.PushMsgHandler)
                            ((UserMsgApi.PushMsgHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.FisheryPushHandler)
                            ((UserMsgApi.FisheryPushHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.BackFillHandler)
                            ((UserMsgApi.BackFillHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.UserFollowListHandler)
                            ((UserMsgApi.UserFollowListHandler) callback).response = result;
                        else if (callback instanceof UserMsgApi.UserLinkListHandler)
                            ((UserMsgApi.UserLinkListHandler) callback).response = result;
                    } else if ("6".equals(um_req_type) || "9".equals(um_req_type)) {
                        // Types "6" and "9" pass the raw text through with no parsing.
                        if (callback instanceof UserMsgApi.StockUpdateRequest)
                            ((UserMsgApi.StockUpdateRequest) callback).response = jsonString;
                        else if (callback instanceof UserMsgApi.UserMsgDeleteHandler)
                            ((UserMsgApi.UserMsgDeleteHandler) callback).response = jsonString;
                    }
                }
            } else if (payload instanceof UserConcern) {
                UserConcern concern = (UserConcern) payload;
                if (concern != null) {
                    String uc_req_type = concern.getUc_req_type();
                    // Type "1" parses a list of concerns.
                    if ("1".equals(uc_req_type)) {
                        List<UserConcern> data = JsonUtils.parseList(jsonString, UserConcern.class);
                        if (callback instanceof UserConcernApi.ConcernListCallback) {
                            UserConcernApi.ConcernListCallback listCallback = (UserConcernApi.ConcernListCallback) callback;
                            // ConcernListCallback builds up results across calls. The first page
                            // is stored as it is, and later non-empty pages are appended to that
                            // same list. For example, pages of 10 and then 5 items leave 15 in
                            // response, so a reused callback must have response reset to null to
                            // start over.
                            if (listCallback.response == null) {
                                listCallback.response = data;
                            } else {
                                if (data != null && !data.isEmpty())
                                    listCallback.response.addAll(data); // 模拟分页操作
                            }
                        } else if (callback instanceof UserConcernApi.PersonConcernsCallback)
                            ((UserConcernApi.PersonConcernsCallback) callback).response = data;
                        else if (callback instanceof UserConcernApi.FisheryConcernsCallback)
                            ((UserConcernApi.FisheryConcernsCallback) callback).response = data;
                    } else if ("2".equals(uc_req_type)) {
                        List<UserConcern> data = JsonUtils.parseList(jsonString, UserConcern.class);
                        if (callback instanceof UserConcernApi.FollowerListCallback) {
                            UserConcernApi.FollowerListCallback listCallback = (UserConcernApi.FollowerListCallback) callback;
                            // Follower pages build up the same way, but are appended whenever data
                            // is non-null; an empty page adds nothing.
                            if (listCallback.response == null) {
                                listCallback.response = data;
                            } else {
                                if (data != null)
                                    listCallback.response.addAll(data); // 模拟分页操作
                            }
                        } else if (callback instanceof UserConcernApi.PersonFollowersCallback)
                            ((UserConcernApi.PersonFollowersCallback) callback).response = data;
                        else if (callback instanceof UserConcernApi.FisheryFollowersCallback)
                            ((UserConcernApi.FisheryFollowersCallback) callback).response = data;
                    } else if ("3".equals(uc_req_type)) {
                        ((UserConcernApi.FollowCallback) callback).response = jsonString;
                    } else if ("4".equals(uc_req_type)) {
                        ((UserConcernApi.UnfollowCallback) callback).response = jsonString;
                    } else if ("5".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernReadCallback) callback).response = jsonString;
                    } else if ("6".equals(uc_req_type)) {
                        // Types "3" to "8" cast the callback without an instanceof check, so the
                        // caller must pass the callback class that matches the type or a
                        // ClassCastException is thrown. Type "6" is the only one of these that
                        // parses a list.
                        List<UserConcern> data = JsonUtils.parseList(jsonString, UserConcern.class);
                        ((UserConcernApi.ConcernPageCallback) callback).response = data;
                    } else if ("7".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernCountCallback) callback).response = jsonString;
                    } else if ("8".equals(uc_req_type)) {
                        ((UserConcernApi.FollowerCountCallback) callback).response = jsonString;
                    }
                }
            } else if (payload instanceof UserMsgComment) {
                UserMsgComment comment = (UserMsgComment) payload;
                if (comment != null) {
                    String umc_req_type = comment.getUmc_req_type();
                    if ("1".equals(umc_req_type)) {
                        // Type "1" parses one comment for the edit or save callback.
                        UserMsgComment data = JsonUtils.parseObject(jsonString, UserMsgComment.class);
                        if (callback instanceof UserMsgCommentApi.CommentEditCallback)
                            ((UserMsgCommentApi.CommentEditCallback) callback).response = data;
                        else if (callback instanceof UserMsgCommentApi.CommentSaveCallback)
                            ((UserMsgCommentApi.CommentSaveCallback) callback).response = data;
                    } else if ("2".equals(umc_req_type) || "3".equals(umc_req_type)) {
                        // Types "2" and "3" hand the raw text to the id or delete callback.
                        if (callback instanceof UserMsgCommentApi.CommentIdCallback)
                            ((UserMsgCommentApi.CommentIdCallback) callback).response = jsonString;
                        else if (callback instanceof UserMsgCommentApi.CommentDeleteCallback)
                            ((UserMsgCommentApi.CommentDeleteCallback) callback).response = jsonString;
                    } else if ("4".equals(umc_req_type)) {
                        // Type "4" parses a comment list for the comment-page or praise-page
                        // callback.
                        List<UserMsgComment> data = JsonUtils.parseList(jsonString, UserMsgComment.class);
                        if (callback instanceof UserMsgCommentApi.CommentPageCallback)
                            ((UserMsgCommentApi.CommentPageCallback) callback).response = data;
                        else if (callback instanceof UserMsgCommentApi.PraisePageCallback)
                            ((UserMsgCommentApi.PraisePageCallback) callback).response = data;
                    }
                }
            } else if (payload instanceof SysMsg) {
                SysMsg sysMsg = (SysMsg) payload;
                if (sysMsg != null)
                    if ("1".equals(sysMsg.getSm_req_type())) {
                        // Only type "1" is handled, and the callback is cast directly to
                        // SysMsgListCallback.
                        List<SysMsg> result = JsonUtils.parseList(jsonString, SysMsg.class);
                        ((SysMsgApi.SysMsgListCallback) callback).response = result;
                    }
            } else if (payload instanceof ReqStore) {
                ReqStore request = (ReqStore) payload;
                if (request != null)
                    if ("1".equals(request.getReqType())) {
                        // Type "1" parses a list of Store for either the list callback or the
                        // search callback.
                        List<Store> result = JsonUtils.parseList(jsonString, Store.class);
                        if (callback instanceof StoreApi.StoreListCallback)
                            ((StoreApi.StoreListCallback) callback).response = result;
                        else if (callback instanceof StoreApi.StoreSearchCallback)
                            ((StoreApi.StoreSearchCallback) callback).response = result;
                    }
            } else if (payload instanceof Product) {

            } else if (payload instanceof ReqFeedback) {

            } else if (payload == null) { // 不需要 Request，传 null
                // With no payload, the only callback handled is UpdateCheckCallback, and the reply
                // is read as a server path to the newest APK.
                if (callback instanceof UpdateCheckCallback) {
                    if (!StringUtils.isEmpty(jsonString)) {
                        String mid = "/upload/apk/";
                        String substr;
                        // For example, with "/upload/apk/25.apk", start is 0 and end is 14, so
                        // substr becomes text 12 to 14, "25". If either marker is missing, substr
                        // is "0".
                        int start = jsonString.indexOf(mid);
                        int end = jsonString.indexOf(".apk");
                        if (start != -1 && end != -1) {
                            substr = jsonString.substring(start + mid.length(), end);
                        } else {
                            substr = "0";
                        }
                        // Names that start with "Fish" carry the version after "_v". With two
                        // markers the version lies between them: in "Fish_v3_v4", first is 4 and
                        // last is 7, so text 6 to 7 gives "3". With no "_v", the version is "0".
                        if (substr.startsWith("Fish")) {
                            int first = substr.indexOf("_v");
                            int last = substr.lastIndexOf("_v");
                            if (first != -1 && last != -1) {
                                // A single "_v" (e.g. FishingApp_v12) ends the version at the name's end.
                                substr = first == last ? substr.substring(first + 2) : substr.substring(first + 2, last);
                            } else {
                                substr = "0";
                            }
                        }
                        // NumberUtils.toInt turns the extracted text into the version code, so
                        // each "0" fallback above gives version 0.
                        int latestVersion = NumberUtils.toInt(substr);
                        UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.setVersionCode(latestVersion);
                        // The download URL is HOST followed by the raw reply, e.g. HOST +
                        // "/upload/apk/25.apk".
                        updateInfo.setUpdateUrl(ApiClient.HOST + jsonString);
                        if (callback instanceof UpdateCheckCallback)
                            ((UpdateCheckCallback) callback).response = updateInfo;
                    }else{
                        // A non-null but empty reply is reported as a missing file rather than as
                        // a network failure.
                        callback.errorMessage = "文件不存在！";
                    }
                }
            }
        } else {
            // Only null text reaches here, which is how onErrorResponse signals a failed request.
            callback.errorMessage = "网络连接失败，请稍后再试！";
        }
        // Set after every branch, so subscribers get the original request even on error or for an
        // unhandled request type.
        callback.request = payload;
        // The callback object is the event itself. Subscribers registered for its class, or for a
        // supertype, receive it.
        EventBus.getDefault().post(callback);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The VolleyError's details are dropped; handleResponse only learns that the request
        // failed.
        handleResponse(null);
    }

    @Override
    public final void onResponse(String jsonString) {
        handleResponse(jsonString);
    }
}
