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
    private T payload;
    private RequestCallback<T, R> callback;

    public ResponseDispatcher(T payload, RequestCallback<T, R> callback) {
        this.payload = payload;
        this.callback = callback;
    }

    private void handleResponse(String jsonString) {
        Log.d("jsonString", String.valueOf(jsonString));
        System.out.println("jsonString:"+jsonString);
        if (jsonString != null) {
            if (payload instanceof User) {
                User user = (User) payload;
                RequestCallback<T, R> fall = callback;
                String r_type = user.getU_req_type();
                if ("1".equals(r_type) || "2".equals(r_type) || "3".equals(r_type) || "4".equals(r_type)
                        || "5".equals(r_type) || "11".equals(r_type) || "13".equals(r_type)) {
                    Result result = JsonUtils.parseObject(jsonString, Result.class);
                    if (fall instanceof UserApi.UserPasswordCallback)
                        ((UserApi.UserPasswordCallback) fall).response = result;
                    else if (fall instanceof UserApi.UserActionCallback)
                        ((UserApi.UserActionCallback) fall).response = result;
                    else if (fall instanceof UserApi.IdLoginCallback)
                        ((UserApi.IdLoginCallback) fall).response = result;
                    else if (fall instanceof UserApi.UserStatusCallback)
                        ((UserApi.UserStatusCallback) fall).response = result;
                    else if (fall instanceof UserApi.UserUpdateCallback)
                        ((UserApi.UserUpdateCallback) fall).response = result;
                    else if (fall instanceof UserApi.UserVerifyCallback)
                        ((UserApi.UserVerifyCallback) fall).response = result;
                    else if (fall instanceof UserApi.UserCodeCallback)
                        ((UserApi.UserCodeCallback) fall).response = result;
                } else if ("6".equals(r_type) || "7".equals(r_type)) {
                    User data = JsonUtils.parseObject(jsonString, User.class);
                    if (fall instanceof UserApi.UserProfileCallback)
                        ((UserApi.UserProfileCallback) fall).response = data;
                    else if (fall instanceof UserApi.LoginCallback)
                        ((UserApi.LoginCallback) fall).response = data;
                } else if ("8".equals(r_type) || "9".equals(r_type) || "12".equals(r_type)
                        || "14".equals(r_type)) {
                    List<User> data = JsonUtils.parseList(jsonString, User.class);
                    if (fall instanceof UserApi.UserHistoryCallback)
                        ((UserApi.UserHistoryCallback) fall).response = data;
                    else if (fall instanceof UserApi.UserSearchCallback)
                        ((UserApi.UserSearchCallback) fall).response = data;
                    else if (fall instanceof UserApi.NearbyUsersCallback)
                        ((UserApi.NearbyUsersCallback) fall).response = data;
                    else if (fall instanceof UserApi.UserPageCallback)
                        ((UserApi.UserPageCallback) fall).response = data;
                    else if (fall instanceof UserApi.UserFollowersCallback)
                        ((UserApi.UserFollowersCallback) fall).response = data;
                }
            } else if (payload instanceof UserMsg) {
                UserMsg userMsg = (UserMsg) payload;
                RequestCallback<T, R> fall = callback;
                if (userMsg != null) {
                    String um_req_type = userMsg.getUm_req_type();
                    if ("1".equals(um_req_type)) {
                        UserMsg msg = JsonUtils.parseObject(jsonString, UserMsg.class);
                        if (fall instanceof UserMsgApi.UserDetailHandler)
                            ((UserMsgApi.UserDetailHandler) fall).response = msg;
                        else if (fall instanceof UserMsgApi.UserInfoHandler)
                            ((UserMsgApi.UserInfoHandler) fall).response = msg;
                    } else if ("2".equals(um_req_type) || "3".equals(um_req_type) || "4".equals(um_req_type)
                            || "5".equals(um_req_type) || "7".equals(um_req_type) || "8".equals(um_req_type)
                            || "10".equals(um_req_type) || "11".equals(um_req_type) || "12".equals(um_req_type)
                            || "13".equals(um_req_type)) {
                        List<UserMsg> result = JsonUtils.parseList(jsonString, UserMsg.class);
                        if (fall instanceof UserMsgApi.UserByIdHandler) {
                            if (result != null && !result.isEmpty())
                                ((UserMsgApi.UserByIdHandler) fall).response = result.get(0);
                        } else if (fall instanceof UserMsgApi.UserLinkHandler)
                            ((UserMsgApi.UserLinkHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserListResultHandler)
                            ((UserMsgApi.UserListResultHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserNoticeHandler)
                            ((UserMsgApi.UserNoticeHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserPageHandler)
                            ((UserMsgApi.UserPageHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserSearchHandler)
                            ((UserMsgApi.UserSearchHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserPageRefreshHandler)
                            ((UserMsgApi.UserPageRefreshHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.FriendListHandler)
                            ((UserMsgApi.FriendListHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.PushUserHandler)
                            ((UserMsgApi.PushUserHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.FisheryPushHandler)
                            ((UserMsgApi.FisheryPushHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.BackFillHandler)
                            ((UserMsgApi.BackFillHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserFollowListHandler)
                            ((UserMsgApi.UserFollowListHandler) fall).response = result;
                        else if (fall instanceof UserMsgApi.UserLinkListHandler)
                            ((UserMsgApi.UserLinkListHandler) fall).response = result;
                    } else if ("6".equals(um_req_type) || "9".equals(um_req_type)) {
                        if (fall instanceof UserMsgApi.StockUpdateRequest)
                            ((UserMsgApi.StockUpdateRequest) fall).response = jsonString;
                        else if (fall instanceof UserMsgApi.UserStringHandler)
                            ((UserMsgApi.UserStringHandler) fall).response = jsonString;
                    }
                }
            } else if (payload instanceof UserConcern) {
                UserConcern concern = (UserConcern) payload;
                RequestCallback<T, R> fall = callback;
                if (concern != null) {
                    String uc_req_type = concern.getUc_req_type();
                    if ("1".equals(uc_req_type)) {
                        List<UserConcern> d = JsonUtils.parseList(jsonString, UserConcern.class);
                        if (fall instanceof UserConcernApi.ConcernListCallback) {
                            UserConcernApi.ConcernListCallback fa = (UserConcernApi.ConcernListCallback) fall;
                            if (fa.response == null) {
                                fa.response = d;
                            } else {
                                if (d != null && !d.isEmpty())
                                    fa.response.addAll(d); // 模拟分页操作
                            }
                        } else if (fall instanceof UserConcernApi.ConcernSearchCallback)
                            ((UserConcernApi.ConcernSearchCallback) fall).response = d;
                        else if (fall instanceof UserConcernApi.ConcernBatchCallback)
                            ((UserConcernApi.ConcernBatchCallback) fall).response = d;
                    } else if ("2".equals(uc_req_type)) {
                        List<UserConcern> d = JsonUtils.parseList(jsonString, UserConcern.class);
                        if (fall instanceof UserConcernApi.FollowerListCallback) {
                            UserConcernApi.FollowerListCallback fa = (UserConcernApi.FollowerListCallback) fall;
                            if (fa.response == null) {
                                fa.response = d;
                            } else {
                                if (d != null)
                                    fa.response.addAll(d); // 模拟分页操作
                            }
                        } else if (fall instanceof UserConcernApi.ConcernHistoryCallback)
                            ((UserConcernApi.ConcernHistoryCallback) fall).response = d;
                        else if (fall instanceof UserConcernApi.ConcernFilterCallback)
                            ((UserConcernApi.ConcernFilterCallback) fall).response = d;
                    } else if ("3".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernQueryCallback) fall).response = jsonString;
                    } else if ("4".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernTextCallback) fall).response = jsonString;
                    } else if ("5".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernStatusCallback) fall).response = jsonString;
                    } else if ("6".equals(uc_req_type)) {
                        List<UserConcern> d = JsonUtils.parseList(jsonString, UserConcern.class);
                        ((UserConcernApi.ConcernPageCallback) fall).response = d;
                    } else if ("7".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernIdCallback) fall).response = jsonString;
                    } else if ("8".equals(uc_req_type)) {
                        ((UserConcernApi.ConcernActionCallback) fall).response = jsonString;
                    }
                }
            } else if (payload instanceof UserMsgComment) {
                UserMsgComment comment = (UserMsgComment) payload;
                RequestCallback<T, R> fall = callback;
                if (comment != null) {
                    String umc_req_type = comment.getUmc_req_type();
                    if ("1".equals(umc_req_type)) {
                        UserMsgComment data = JsonUtils.parseObject(jsonString, UserMsgComment.class);
                        if (fall instanceof UserMsgCommentApi.CommentEditCallback)
                            ((UserMsgCommentApi.CommentEditCallback) fall).response = data;
                        else if (fall instanceof UserMsgCommentApi.CommentSaveCallback)
                            ((UserMsgCommentApi.CommentSaveCallback) fall).response = data;
                    } else if ("2".equals(umc_req_type) || "3".equals(umc_req_type)) {
                        if (fall instanceof UserMsgCommentApi.CommentIdCallback)
                            ((UserMsgCommentApi.CommentIdCallback) fall).response = jsonString;
                        else if (fall instanceof UserMsgCommentApi.CommentDeleteCallback)
                            ((UserMsgCommentApi.CommentDeleteCallback) fall).response = jsonString;
                    } else if ("4".equals(umc_req_type)) {
                        List<UserMsgComment> data = JsonUtils.parseList(jsonString, UserMsgComment.class);
                        if (fall instanceof UserMsgCommentApi.CommentPageCallback)
                            ((UserMsgCommentApi.CommentPageCallback) fall).response = data;
                        else if (fall instanceof UserMsgCommentApi.CommentTypeTwoCallback)
                            ((UserMsgCommentApi.CommentTypeTwoCallback) fall).response = data;
                    }
                }
            } else if (payload instanceof SysMsg) {
                SysMsg sysMsg = (SysMsg) payload;
                RequestCallback<T, R> fall = callback;
                if (sysMsg != null)
                    if ("1".equals(sysMsg.getSm_req_type())) {
                        List<SysMsg> result = JsonUtils.parseList(jsonString, SysMsg.class);
                        ((SysMsgApi.SysMsgListCallback) fall).response = result;
                    }
            } else if (payload instanceof ReqStore) {
                ReqStore request = (ReqStore) payload;
                RequestCallback<T, R> fall = callback;
                if (request != null)
                    if ("1".equals(request.getReqType())) {
                        List<Store> result = JsonUtils.parseList(jsonString, Store.class);
                        if (fall instanceof StoreApi.StoreListCallback)
                            ((StoreApi.StoreListCallback) fall).response = result;
                        else if (fall instanceof StoreApi.StoreSearchCallback)
                            ((StoreApi.StoreSearchCallback) fall).response = result;
                    }
            } else if (payload instanceof Product) {

            } else if (payload instanceof ReqFeedback) {

            } else if (payload == null) { // 不需要 Request，传 null
                RequestCallback<T, R> fall = callback;
                if (fall instanceof UpdateCheckCallback) {
                    if (!StringUtils.isEmpty(jsonString)) {
                        String mid = "/upload/apk/";
                        String substr;
                        int start = jsonString.indexOf(mid);
                        int end = jsonString.indexOf(".apk");
                        if (start != -1 && end != -1) {
                            substr = jsonString.substring(start + mid.length(), end);
                        } else {
                            substr = "0";
                        }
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
                        int latestVersion = NumberUtils.toInt(substr);
                        UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.setVersionCode(latestVersion);
                        updateInfo.setUpdateUrl(ApiClient.HOST + jsonString);
                        if (fall instanceof UpdateCheckCallback)
                            ((UpdateCheckCallback) fall).response = updateInfo;
                    }else{
                        callback.errorMessage = "文件不存在！";
                    }
                }
            }
        } else {
            callback.errorMessage = "网络连接失败，请稍后再试！";
        }
        callback.request = payload;
        final RequestCallback<T, R> fall = callback;
        EventBus.getDefault().post(fall);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        handleResponse(null);
    }

    @Override
    public final void onResponse(String jsonString) {
        handleResponse(jsonString);
    }
}
