/*
 * Concrete CommentView that inflates layout_comment_view into itself and binds its child views by
 * id. create builds an instance and calls onFinishInflate directly. That call inflates once and
 * fires the private notifier, which calls onViewChanged to assign the view fields, attach the
 * three click forwarders and hide every child. The constructor makes its own notifier current only
 * long enough to register this view, then restores the previous notifier.
 */
package com.ralvimex.usermsg;

import android.content.Context;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedCommentView extends CommentView implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The constructor is private, so instances come only from here. Without the onFinishInflate
     * call the view fields would stay null and bind would fail on its first setVisibility.
     */
    public static CommentView create(Context context, boolean detail) {
        GeneratedCommentView instance = new GeneratedCommentView(context, detail);
        instance.onFinishInflate();
        return instance;
    }

    private GeneratedCommentView(Context context, boolean detail) {
        super(context, detail);
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_ );
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_comment_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
            this.nameText = ((TextView) hasViews.findViewById(R.id.u_name));
            this.contentText = ((TextView) hasViews.findViewById(R.id.content));
            this.timeText = ((TextView) hasViews.findViewById(R.id.umc_createtime));
            this.descView = hasViews.findViewById(R.id.ll_um_desc);
            this.divider = hasViews.findViewById(R.id.v_div);
            this.commentText = ((TextView) hasViews.findViewById(R.id.umc_content));
            this.avatarView = ((CircleImageView) hasViews.findViewById(R.id.u_icon));
        // The null checks let the layout leave out any of these views; all three listeners lead to
        // onCommentClick.
        if (this.contentText != null) {
            this.contentText.setOnClickListener(new CommentClickListener(this));
        }
        if (this.descView != null) {
            this.descView.setOnClickListener(new CommentDescClickListener(this));
        }
        if (this.commentText != null) {
            this.commentText.setOnClickListener(new CommentContentClickListener(this));
        }
        // Leaves the row fully hidden until the first bind shows the parts it needs.
        super.hideAll();
    }

}
