/*
 * Subclass that builds a MsgItemView in code. create runs onFinishInflate by hand, which inflates
 * the row layout into this view once and then fires onViewChanged. That callback binds every child
 * view by id and starts from a cleared, send-side state. The constructor registers the view as a
 * listener on its own notifier and then restores the one that was active before.
 */
package com.ralvimex.message.msg;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgItemView_
    extends MsgItemView
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private MsgItemView_(Context context) {
        super(context);
        // Registration lands on this view's notifier only for the constructor, so listeners of an
        // enclosing component are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MsgItemView create(Context context) {
        MsgItemView_ view = new MsgItemView_(context);
        // The view is created in code rather than from XML, so onFinishInflate is called here to
        // inflate and bind it.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view adds the row layout's children under it before the ids are
            // looked up.
            inflate(getContext(), R.layout.layout_msg_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids in layout_msg_item must name views of these types or the casts fail.
        sendLayout = (LinearLayout) hasViews.findViewById(R.id.ll_send);
        sendVoice = hasViews.findViewById(R.id.send_voice);
        receiveName = (TextView) hasViews.findViewById(R.id.receive_name);
        sendName = (TextView) hasViews.findViewById(R.id.send_name);
        sendIcon = (CircleImageView) hasViews.findViewById(R.id.send_icon);
        receiveLayout = (LinearLayout) hasViews.findViewById(R.id.ll_receive);
        receiveIcon = (CircleImageView) hasViews.findViewById(R.id.receive_icon);
        receiveVoice = hasViews.findViewById(R.id.receive_voice);
        timeLayout = (LinearLayout) hasViews.findViewById(R.id.ll_time);
        sendContent = (TextView) hasViews.findViewById(R.id.send_content);
        timeView = (TextView) hasViews.findViewById(R.id.tv_time);
        receiveContent = (TextView) hasViews.findViewById(R.id.receive_content);
        {
            isSend = true;
            // Clearing right after binding makes a new row start hidden and empty, as a recycled
            // one does before bind.
            resetViews();
        }
    }
}
