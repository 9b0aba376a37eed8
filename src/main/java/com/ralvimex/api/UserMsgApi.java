/*
 * Builds UserMsg request objects for several user-message queries and posts each as JSON to the
 * same /server/um endpoint under ApiClient.HOST. Queries differ only in the um_req_type code and
 * the filter fields set on the request. Each loader pairs its request with a fresh handler
 * instance. Every handler is an empty subclass of RequestCallback, so its behavior comes from
 * RequestCallback with the request and response types named in its type arguments. Paging
 * arguments are sent as decimal strings. StockUpdateRequest adds one helper that copies fields
 * from its stored request onto a user.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.seltadex.entity.UserMsg;
import com.ralvimex.util.RequestManager;

import java.util.List;

public final class UserMsgApi {

    /**
     * 查询全部渔场的渔讯列表
     */
    public static void loadFisheryMsgs(int offset, int rows) {
        // Paging values are converted with String.valueOf, so offset 20 and rows 10 go out as "20"
        // and "10". No range check is made, so negative values are sent unchanged.
        UserMsg userMsg = new UserMsg();
        userMsg.setUm_req_type("4");
        userMsg.setU_type("4");
        userMsg.setUm_req_offset(String.valueOf(offset));
        userMsg.setUm_req_rows(String.valueOf(rows));
        // A new FisheryMsgsHandler is created on every call, so concurrent page loads never share
        // a callback object.
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", userMsg, new FisheryMsgsHandler());
    }

    /**
     * 通过id获取一条 UserMsg
     */
    public static void loadUserMsg(String umId) {
        UserMsg loadMsg = new UserMsg();
        // Only um_req_type and um_id are set; every other field keeps whatever a fresh UserMsg
        // holds. umId is passed through without a null or empty check.
        loadMsg.setUm_req_type("2");
        loadMsg.setUm_id(umId);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", loadMsg, new UserMsgByIdHandler());
    }


    public static final class UserMsgSaveHandler extends RequestCallback<UserMsg, UserMsg> {
    }

    /**
     * 根据作者的linkid 获取其 UserMsg
     */
    public static void loadUserMsgsByLinkId(String linkId, int offset, int rows) {
        UserMsg msg = new UserMsg();
        // Type "3" filters by u_linkid rather than u_id, and unlike type "2" it carries paging
        // fields.
        msg.setUm_req_type("3");
        msg.setU_linkid(linkId);
        msg.setUm_req_offset(String.valueOf(offset));
        msg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new AuthorMsgsHandler());
    }

    /**
     * 推送
     */
    public static void listPushMsgs(String userId, String starttime, int offset, int rows) {
        UserMsg msg = new UserMsg();
        // Request type "10" is shared with listFisheryPushMsgs. The two requests differ only in
        // u_type ("1,2,3" here, "4" there) and in the handler class they are paired with.
        msg.setUm_req_type("10");
        msg.setU_id(userId);
        msg.setU_type("1,2,3");
        // starttime is forwarded verbatim as um_pushstarttime; its format is not checked here.
        msg.setUm_pushstarttime(starttime);
        msg.setUm_req_offset(String.valueOf(offset));
        msg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new PushMsgHandler());
    }

    /**
     * 查询我的关注列表
     */
    public static final class UserFollowListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询渔场待回填的渔讯（请求类型13）
     */
    public static void loadBackFillMsgs(String userId, int offset, int rows) {
        UserMsg msg = new UserMsg();
        // Type "13" sets u_id but leaves u_type unset, unlike the fishery message list, which
        // sends u_type "4".
        msg.setUm_req_type("13");
        msg.setU_id(userId);
        msg.setUm_req_offset(String.valueOf(offset));
        msg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new BackFillHandler());
    }

    /**
     * 搜索用户
     */
    public static final class UserSearchHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 渔场（用户类型4）的推送
     */
    public static void listFisheryPushMsgs(String userId, String starttime, int offset, int rows) {
        UserMsg msg = new UserMsg();
        msg.setUm_req_type("10");
        msg.setU_id(userId);
        msg.setU_type("4");
        msg.setUm_pushstarttime(starttime);
        msg.setUm_req_offset(String.valueOf(offset));
        msg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new FisheryPushHandler());
    }


    public static final class FisheryPushHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }


    public static final class BackFillHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 本地保存的某类消息列表
     */
    public static final class StoredMsgListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询我的关注者列表
     */

    public static final class UserLinkListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询渔场渔讯分页处理
     */
    public static final class FisheryMsgsHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询全部用户刷新
     */
    public static final class UserPageRefreshHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 我关注的人的渔讯
     */
    public static final class FollowedMsgsHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询全部渔讯
     */
    public static final class AllMsgsHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 推送处理
     */
    public static final class PushMsgHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询用户
     */
    public static final class UserInfoHandler extends RequestCallback<UserMsg, UserMsg> {
    }

    /**
     * 查询钓友的渔讯
     */
    public static final class PersonMsgsHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 通过作者的linkId查询其渔讯
     */
    public static final class AuthorMsgsHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * Declared without final, unlike the other handlers here, so it can be subclassed.
     */
    public static class UserMsgByIdHandler extends RequestCallback<UserMsg, UserMsg> {
    }

    /**
     * 删除渔讯的结果处理
     */
    public static final class UserMsgDeleteHandler extends RequestCallback<UserMsg, String> {
    }

    /**
     * 用户背景和钓鱼证更新
     */
    public static final class StockUpdateRequest extends RequestCallback<UserMsg, String> {

        // 将请求中的钓鱼证和背景信息写入给定用户，并标记状态为3
        public final UserMsg applyStockFields(UserMsg user) {
            // request is the field inherited from RequestCallback. It must be set before this
            // call, otherwise the first getter throws NullPointerException.
            UserMsg req = request;
            user.setUm_pullstock(req.getUm_pullstock());
            user.setUm_pullchampionstock(req.getUm_pullchampionstock());
            user.setUm_pullstarfishnum(req.getUm_pullstarfishnum());
            user.setUm_backdesc(req.getUm_backdesc());
            user.setUm_backimages(req.getUm_backimages());
            // The passed user is mutated in place and also returned, so any caller holding the
            // same object sees the copied stock and background fields and state "3".
            user.setUm_state("3");
            return user;
        }
    }

}
