/*
 * Concrete row that inflates its own layout and wires its views and clicks. create builds the view
 * and calls onFinishInflate, which inflates the layout once and makes the private notifier call
 * onViewChanged. onViewChanged finds each view by id and attaches the three click listeners. The
 * constructor makes the private notifier current only while it registers itself and loads string
 * resources, then restores the previous notifier.
 */
package com.ralvimex.usermsg.manage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMsgItemViewImpl extends UserMsgItemView implements
		HasViews, OnViewChangedListener {

	private boolean inflated = false;
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	private UserMsgItemViewImpl(Context context) {
		super(context);
		// The private notifier is current only for the registration below, so this view listens to
		// its own notifier and the caller's notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);

		Resources resources_ = this.getContext().getResources();
		pushWeightLabel = resources_.getString(R.string.pushweight);
		separator = resources_.getString(R.string.semicolon);
		pushTimeLabel = resources_.getString(R.string.pushtime);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static UserMsgItemView create(Context context) {
		UserMsgItemViewImpl view = new UserMsgItemViewImpl(context);
		view.onFinishInflate();
		return view;
	}

	@Override
	public final void onFinishInflate() {
		// The flag makes inflation and view lookup happen once, even if onFinishInflate is called
		// again.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.layout_ummanage_item, this);
			viewNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		pushWeightText = (TextView) hasViews.findViewById(R.id.um_pushweight);
		pushTypeText = (TextView) hasViews.findViewById(R.id.um_pushtype);
		pushTimeText = (TextView) hasViews.findViewById(R.id.um_pushtime);
		editButton = hasViews.findViewById(R.id.btn_edit);
		projectStartText = (TextView) hasViews
				.findViewById(R.id.um_projectstarttime);
		manageText = (TextView) hasViews.findViewById(R.id.guanli_text);
		manageIcon = hasViews.findViewById(R.id.guanli_icon);
		pushDateText = (TextView) hasViews.findViewById(R.id.um_pushdate);
		pushStartTimeText = (TextView) hasViews
				.findViewById(R.id.um_pushstarttime);
		locationText = (TextView) hasViews.findViewById(R.id.um_location);

		// The date and content areas both go to the detail handler. A view missing from the layout
		// is skipped instead of causing a failure.
		View view_btn_date = hasViews.findViewById(R.id.btn_date);
		if (view_btn_date != null) {
			view_btn_date.setOnClickListener(new DateClickListener(this));
		}

		View view_btn_content = hasViews.findViewById(R.id.btn_content);
		if (view_btn_content != null) {
			view_btn_content.setOnClickListener(new ContentClickListener(this));
		}

		if (editButton != null) {
			editButton.setOnClickListener(new EditClickListener(this));
		}
	}
}
