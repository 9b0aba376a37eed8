/*
 * Renders one comment under a user message, either inline as a single line of text or in a detail
 * form with avatar, name, body and relative time. For each comment, bind first hides every child
 * through hideAll and then shows only the views that the comment type and mode need, so nothing
 * from an earlier bind stays visible. Name segments become link spans whose listeners call back
 * into openUser or openFromUser to open a profile. Taps on the text area reach onCommentClick. It
 * requires a stored session and then either shows an action sheet for the user's own comment or
 * opens the shared input bar to reply.
 */
package com.ralvimex.usermsg;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserSession;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.link.LinkSpan;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.user.UserHomeActivity_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_comment_view)
public class CommentView extends LinearLayout implements OnItemClickListener {

    @ViewById(R.id.ll_um_desc)
    View descView;
    @ViewById(R.id.u_name)
    TextView nameText;
    @ViewById(R.id.content)
    TextView contentText;
    @ViewById(R.id.umc_createtime)
    TextView timeText;
    @ViewById(R.id.umc_content)
    TextView commentText;
    @ViewById(R.id.v_div)
    View divider;
    @ViewById(R.id.u_icon)
    CircleImageView avatarView;

    /**
     * Fixed at construction; picks the inline or the detail branch in bind.
     */
    private boolean detailMode;
    /**
     * comment and userMsg are set only by bind and stay null until then, which is why the click
     * handlers check comment for null.
     */
    private UserMsgComment comment;
    private UserMsg userMsg;

    public CommentView(Context context, boolean detail) {
        super(context);
        this.detailMode = detail;
    }


    /**
     * Each call makes a new listener holding this view; it is used for the span over the
     * replied-to name.
     */
    private View.OnClickListener getFromUserClickListener() {
        return new FromUserClickListener(this);
    }

    /**
     * Used for the avatar and for the span over the commenter's own name.
     */
    private View.OnClickListener getUserClickListener() {
        return new ToUserClickListener(this);
    }

    /**
     * Only comments of type "1" react, and only after the session check. The user's own comment,
     * matched by link id, gets a cancellable action sheet with this view as its item listener.
     * Anyone else's comment opens the shared input bar anchored on this view, hands it this
     * comment and message as the reply target, and puts the commenter's name in the hint.
     */
    @Click({R.id.content, R.id.umc_content, R.id.ll_um_desc})
    public final void onCommentClick() {
        if (!UserSession.isSessionStored()) {
            UserSession.showLoginPrompt(getContext());
            return;
        }
        if (comment != null && "1".equals(comment.getUmc_type())) {

            if (comment.getU_linkid().equals(UserSession.getCurrentUser().getU_linkid())) {

                new AlertView(null, null, "取消", null,
                        new String[]{"删除"}, getContext(), AlertView.Style.ActionSheet, CommentView.this)
                        .setCancelable(true).show();

            } else {
                KeyboardScrollHelper helper = KeyboardScrollHelper.getInstance(getContext());
                helper.showInput(CommentView.this);
                CommentInputLayout inputLayout = helper.getInputBar();
                inputLayout.setUserMsgComment(comment);
                if (userMsg != null) {
                    inputLayout.setUserMsg(userMsg);
                }
                inputLayout.commentInput.setHint("回复" + comment.getU_name());
            }

        }
    }

    /**
     * Here first affects only two cases: for inline type "2" it drops the leading comma, and for
     * detail type "1" it hides the divider above the first row. Comment types other than "1" and
     * "2" leave everything hidden.
     */
    public final void bind(UserMsg msg, UserMsgComment comment, boolean first) {
        hideAll();
        this.userMsg = msg;
        this.comment = comment;

        if ("2".equals(comment.getUmc_type())) {

            if (detailMode) {
                ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(comment.getU_icon()), avatarView);
                descView.setVisibility(VISIBLE);
                avatarView.setVisibility(VISIBLE);
                avatarView.setOnClickListener(getUserClickListener());
            } else {
                // Example: with the name "Tom", the first row shows "Tom" and later rows show
                // ",Tom". The link span covers the whole string, comma included.
                String str = first ? comment.getU_name() : "," + comment.getU_name();
                SpannableString ss = new SpannableString(str);
                LinkSpan span = new LinkSpan();
                span.setOnClickListener(getUserClickListener());
                ss.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(ss);
                contentText.setVisibility(VISIBLE);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } else if ("1".equals(comment.getUmc_type())) {

            // A comment counts as a reply when umc_fromumcid is non-empty; the replied-to name is
            // then appended after a two-character prefix.
            boolean reply = !StringUtils.isEmpty(comment.getUmc_fromumcid());
            String replyStr = reply ? "回复" + comment.getU_fromname() : "";
            String uname = comment.getU_name() + replyStr;
            String pre = !detailMode ? uname + ":" : "";
            String content = pre + comment.getUmc_content();
            SpannableString ss = new SpannableString(detailMode ? uname : content);
            LinkSpan span = new LinkSpan();
            span.setOnClickListener(getUserClickListener());
            // Worked example in inline mode, u_name "Ann" and content "hi". Without a reply the
            // text is "Ann:hi" and nameEnd is 3+1=4, so the span covers "Ann:". With a reply to
            // "Bo", nameEnd is 3; span2 starts at 5, after the two-character prefix, and ends at
            // 5+2+1=8, covering "Bo:". In detail mode there is no colon, so the ends are 3 and 7.
            int nameEnd = comment.getU_name().length() + (reply ? 0 : (detailMode ? 0 : 1));
            ss.setSpan(span, 0, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (reply) {
                LinkSpan span2 = new LinkSpan();
                span2.setOnClickListener(getFromUserClickListener());
                int fromNameStart = nameEnd + 2;
                int fromNameEnd = fromNameStart + comment.getU_fromname().length() + (detailMode ? 0 : 1);
                ss.setSpan(span2, fromNameStart, fromNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // In detail mode content equals umc_content, because pre is empty there; the name line
            // and the body text are separate views.
            if (detailMode) {

                if (!first) {
                    divider.setVisibility(VISIBLE);
                }
                ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(comment.getU_icon()), avatarView);
                descView.setVisibility(VISIBLE);
                avatarView.setVisibility(VISIBLE);
                avatarView.setOnClickListener(getUserClickListener());
                nameText.setText(ss);
                nameText.setVisibility(VISIBLE);
                nameText.setMovementMethod(LinkMovementMethod.getInstance());
                commentText.setText(content);
                commentText.setVisibility(VISIBLE);
                // The creation time string is shown relative to now rather than as stored.
                String timeStr = DateUtils.formatRelativeTimeFromString(comment.getUmc_createtime());
                timeText.setText(timeStr);
                timeText.setVisibility(VISIBLE);
            } else {

                contentText.setText(ss);
                contentText.setVisibility(VISIBLE);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

    }


    /**
     * 打开被回复人的资料
     */
    protected final void openFromUser() {
        // Does nothing until bind has set a comment.
        if (comment != null) {
            UserHomeActivity_.intent(getContext()).userLinkId(comment.getU_fromlinkid()).start();
        }

    }

    /**
     * 打开评论人的资料
     */
    protected final void openUser() {
        if (comment != null) {
            UserHomeActivity_.intent(getContext()).userLinkId(comment.getU_linkid()).start();
        }
    }

    /**
     * Runs at the start of each bind and once after view lookup, so every optional child starts
     * GONE and bind only has to turn views on.
     */
    final void hideAll() {
        contentText.setVisibility(GONE);
        descView.setVisibility(GONE);
        avatarView.setVisibility(GONE);
        nameText.setVisibility(GONE);
        commentText.setVisibility(GONE);
        timeText.setVisibility(GONE);
        divider.setVisibility(GONE);
    }

    /**
     * Only position 0 acts, and only when a comment is bound. It loads the shared input bar with
     * this comment and message, then calls the comment API with the comment's id.
     */
    @Override
    public void onItemClick(Object alert, int position) {

        if (position == 0 && comment != null) {

            CommentInputLayout inputLayout = KeyboardScrollHelper.getInstance(getContext()).getInputBar();
            inputLayout.setUserMsgComment(comment);
            if (userMsg != null) {
                inputLayout.setUserMsg(userMsg);
            }
            UserMsgCommentApi.fetchComment(comment.getUmc_id());

        }

    }
}
