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
        UserMsg userMsg = new UserMsg();
        userMsg.setUm_req_type("4");
        userMsg.setU_type("4");
        userMsg.setUm_req_offset(String.valueOf(offset));
        userMsg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", userMsg, new UserPageHandler());
    }

    /**
     * 通过id获取一条 UserMsg
     */
    public static void loadUserMsg(String umId) {
        UserMsg loadMsg = new UserMsg();
        loadMsg.setUm_req_type("2");
        loadMsg.setUm_id(umId);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", loadMsg, new UserByIdHandler());
    }


    public static final class UserDetailHandler extends RequestCallback<UserMsg, UserMsg> {
    }

    /**
     * 根据作者的linkid 获取其 UserMsg
     */
    public static void loadUserMsgsByLinkId(String linkId, int offset, int rows) {
        UserMsg msg = new UserMsg();
        msg.setUm_req_type("3");
        msg.setU_linkid(linkId);
        msg.setUm_req_offset(String.valueOf(offset));
        msg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new UserLinkHandler());
    }

    /**
     * 推送
     */
    public static void listPushMsgs(String userId, String starttime, int offset, int rows) {
        UserMsg msg = new UserMsg();
        msg.setUm_req_type("10");
        msg.setU_id(userId);
        msg.setU_type("1,2,3");
        msg.setUm_pushstarttime(starttime);
        msg.setUm_req_offset(String.valueOf(offset));
        msg.setUm_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new PushUserHandler());
    }

    /**
     * 查询我的关注列表
     */
    public static final class UserFollowListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 请求类型13的用户数据查询
     */
    public static void loadBackFillMsgs(String userId, int offset, int rows) {
        UserMsg msg = new UserMsg();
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
     * 推送用户类型4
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
     * 查询关注者列表
     */
    public static final class UserAltListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询我的关注者列表
     */

    public static final class UserLinkListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询全部用户分页处理
     */
    public static final class UserPageHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询全部用户刷新
     */
    public static final class UserPageRefreshHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 交友列表信息
     */
    public static final class FriendListHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询用户列表
     */
    public static final class UserListResultHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 推送处理
     */
    public static final class PushUserHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 查询用户
     */
    public static final class UserInfoHandler extends RequestCallback<UserMsg, UserMsg> {
    }

    /**
     * 查询用户通知消息
     */
    public static final class UserNoticeHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    /**
     * 通过linkId查询用户 获取用户信息用于交友界面
     */
    public static final class UserLinkHandler extends RequestCallback<UserMsg, List<UserMsg>> {
    }

    public static class UserByIdHandler extends RequestCallback<UserMsg, UserMsg> {
    }

    /**
     * 用户信息存储结果处理
     */
    public static final class UserStringHandler extends RequestCallback<UserMsg, String> {
    }

    /**
     * 用户背景和钓鱼证更新
     */
    public static final class StockUpdateRequest extends RequestCallback<UserMsg, String> {

        // 将请求中的钓鱼证和背景信息写入给定用户，并标记状态为3
        public final UserMsg applyStockFields(UserMsg user) {
            UserMsg req = request;
            user.setUm_pullstock(req.getUm_pullstock());
            user.setUm_pullchampionstock(req.getUm_pullchampionstock());
            user.setUm_pullstarfishnum(req.getUm_pullstarfishnum());
            user.setUm_backdesc(req.getUm_backdesc());
            user.setUm_backimages(req.getUm_backimages());
            user.setUm_state("3");
            return user;
        }
    }

}
