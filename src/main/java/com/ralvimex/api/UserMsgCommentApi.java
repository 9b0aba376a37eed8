/*
 * Sends comment and praise requests to /app/umc and declares their callback classes. fetchComments
 * and fetchPraises send the same request type 4 with a link id and paging. They differ only in
 * umc_type, 1 for comments and 2 for praises, and in the callback class. fetchComment and
 * deleteComment send only a comment id, with types 2 and 3.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.seltadex.entity.UserMsgComment;
import com.ralvimex.util.RequestManager;

import java.util.List;

public final class UserMsgCommentApi {

    public static void fetchComment(String commentId) {
        UserMsgComment comment = new UserMsgComment();
        comment.setUmc_req_type("2");
        comment.setUmc_id(commentId);
        // The reply arrives in a CommentIdCallback, whose response is a string.
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/umc", comment, new CommentIdCallback());
    }

    public static void fetchComments(String linkId, int offset, int rows) {
        UserMsgComment comment = new UserMsgComment();
        comment.setUmc_req_type("4");
        comment.setU_linkid(linkId);
        comment.setUmc_type("1");
        comment.setUmc_req_offset(String.valueOf(offset));
        comment.setUmc_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/umc", comment, new CommentPageCallback());
    }

    public static void deleteComment(String commentId) {
        UserMsgComment comment = new UserMsgComment();
        comment.setUmc_req_type("3");
        comment.setUmc_id(commentId);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/umc", comment, new CommentDeleteCallback());
    }

    public static void fetchPraises(String linkId, int offset, int rows) {
        UserMsgComment comment = new UserMsgComment();
        comment.setUmc_req_type("4");
        comment.setU_linkid(linkId);
        // This type value is the only request field that separates praises from comments.
        comment.setUmc_type("2");
        comment.setUmc_req_offset(String.valueOf(offset));
        comment.setUmc_req_rows(String.valueOf(rows));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/umc", comment, new PraisePageCallback());
    }

    public static final class PraisePageCallback extends RequestCallback<UserMsgComment, List<UserMsgComment>> {
    }

    public static final class CommentIdCallback extends RequestCallback<UserMsgComment, String> {
    }

    public static final class CommentPageCallback extends RequestCallback<UserMsgComment, List<UserMsgComment>> {
    }

    public static final class CommentDeleteCallback extends RequestCallback<UserMsgComment, String> {
    }

    /**
     * The save and edit callbacks carry a full UserMsgComment as their response.
     */
    public static final class CommentSaveCallback extends RequestCallback<UserMsgComment, UserMsgComment> {
    }

    public static final class CommentEditCallback extends RequestCallback<UserMsgComment, UserMsgComment> {
    }
}
