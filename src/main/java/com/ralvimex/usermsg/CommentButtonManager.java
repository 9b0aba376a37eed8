/*
 * Keeps one shared layer of praise and reply buttons and rebinds it to whichever Activity last
 * asked for it. getInstance builds the instance on first use and calls initViews again whenever a
 * different non-null context arrives, so the inflated views belong to the latest screen. initViews
 * inflates the layout, looks up the buttons and the label, and attaches the listeners held in
 * final fields. remove detaches the layer from the content frame and clears the context, so the
 * next request rebuilds it. setTouchEnabled adds or removes the hide-on-touch listener on the
 * layout's container.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;

public final class CommentButtonManager {

	private static CommentButtonManager instance;
	Context context;
	UserMsg userMsg;

	ViewGroup rootView;
	ViewGroup commentButtonLayout;
	View commentButtonView;
	private View commentButton;
	View anchorView;
	int selectedIndex = -1;
	View praiseButton;
	TextView praiseLabel;
	// -1 until the first popup measures it
	int statusBarHeight = -1;

	/**
	 * These listeners are created while the instance is constructed, before getInstance calls
	 * initViews, so they already exist when initViews attaches them; each holds this manager.
	 */
	private final View.OnClickListener praiseClickListener = new PraiseCommentClickListener(this);
	private final View.OnClickListener commentClickListener = new ReplyClickListener(this);
	private final View.OnTouchListener touchListener = new HideOnTouchListener(this);
	
	/**
	 * The context must be an Activity, because initViews casts it directly. A null context after
	 * the first call returns the existing instance unchanged.
	 */
	static final CommentButtonManager getInstance(Context context) {
		if (instance == null) {
			instance = new CommentButtonManager();
			instance.context = context;
			instance.initViews();
		}
		// Rebuild the views when used from another screen
		if (context != null && context != instance.context) {
			instance.context = context;
			instance.initViews();
		}
		return CommentButtonManager.instance;
	}

	/**
	 * Follows base contexts until an Activity appears. For example, a wrapper around a wrapper
	 * around an Activity returns that Activity after two unwrappings; a context that is neither an
	 * Activity nor a wrapper returns null.
	 */
	static Activity getActivity(Context context) {
		while (!(context instanceof Activity)) {
			if (context instanceof ContextWrapper) {
				context = ((ContextWrapper)context).getBaseContext();
			} else {
				return null;
			}
		}
		return (Activity)context;
	}

	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Activity activity = (Activity) context;
		// rootView is the window's content frame, and remove() detaches the layer from it.
		rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// Inflated with no parent, so the layout params are set explicitly.
		commentButtonLayout = (ViewGroup)layoutInflater.inflate(R.layout.layout_comment_button_view, null, false);
		commentButtonLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		commentButtonView = commentButtonLayout.findViewById(R.id.comment_button_view);
		praiseButton = commentButtonLayout.findViewById(R.id.btn_praise);
		commentButton = commentButtonLayout.findViewById(R.id.btn_comment);
		praiseButton.setOnClickListener(praiseClickListener);
		commentButton.setOnClickListener(commentClickListener);
		praiseLabel = (TextView)commentButtonLayout.findViewById(R.id.tv_praise);
	}
	
	public final void remove() {
		rootView.removeView(commentButtonLayout);
		// With the context cleared, the next getInstance call with any non-null context rebuilds
		// the views.
		context = null;
	}

	final void setTouchEnabled(boolean enabled) {
		View container = commentButtonLayout.findViewById(io.rong.imkit.R.id.container);
		if (enabled) {
			container.setOnTouchListener(touchListener);
			return;
		}
		container.setOnTouchListener(null);
	}
}
