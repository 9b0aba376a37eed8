/*
 * Concrete UserConcernItem built through create. The constructor registers the row with its own
 * notifier. create then calls onFinishInflate, which inflates layout_user_item into the row once
 * and fires that notifier. onViewChanged fills every view field by id, attaches the focus, row and
 * unfocus click listeners, and resets the row, so a created item is ready for bind.
 */
package com.ralvimex.mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserConcernItemInflater
    extends UserConcernItem
    implements HasViews, OnViewChangedListener
{
    /**
     * Lets onFinishInflate inflate and notify only on its first call; later calls just reach
     * super.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private UserConcernItemInflater(Context context)
    {
        super(context);
        // This row's notifier is current only while the row registers, then the previous notifier
        // is restored. Registration therefore lands on this row's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserConcernItem create(Context context)
    {
        UserConcernItemInflater item = new UserConcernItemInflater(context);
        item.onFinishInflate();
        return item;
    }

    public final void onFinishInflate()
    {
        if (!this.alreadyInflated_)
        {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_user_item, this);
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public final void onViewChanged(HasViews hasViews)
	{
		this.rankingIcon = ((ImageView) hasViews.findViewById(R.id.u_ranking));
		this.positionText = ((TextView) hasViews.findViewById(R.id.u_position));
		this.signNameText = ((TextView) hasViews.findViewById(R.id.u_signname));
		this.ratingBar = ((RatingBar) hasViews.findViewById(R.id.u_star));
		this.rangeText = ((TextView) hasViews.findViewById(R.id.u_range));
		this.project2View = hasViews.findViewById(R.id.um_project_2);
		this.icon = ((ImageView) hasViews.findViewById(R.id.u_icon));
		this.addressRow = hasViews.findViewById(R.id.address);
		this.project1View = hasViews.findViewById(R.id.um_project_1);
		this.project3View = hasViews.findViewById(R.id.um_project_3);
		this.unfocusButton = ((Button) hasViews.findViewById(R.id.btn_unfocuson));
		this.vipBadge = hasViews.findViewById(R.id.u_vip);
		this.addressText = ((TextView) hasViews.findViewById(R.id.u_address));
		this.nameText = ((TextView) hasViews.findViewById(R.id.u_name));
		this.focusButton = ((Button) hasViews.findViewById(R.id.btn_focuson));
		// Each listener is attached only if its view was found, so a layout without that id simply
		// leaves it unbound.
		if (this.focusButton != null)
		{
			this.focusButton.setOnClickListener(new FocusClickListener(this));
		}
		View itemView = hasViews.findViewById(R.id.item);
		if (itemView != null)
		{
			itemView.setOnClickListener(new ItemClickListener(this));
		}
		if (this.unfocusButton != null)
		{
			this.unfocusButton.setOnClickListener(new UnfocusClickListener(this));
		}
		// resetItem runs last because it sets the visibility and state of the view fields assigned
		// just above.
		super.resetItem();
	}
}
