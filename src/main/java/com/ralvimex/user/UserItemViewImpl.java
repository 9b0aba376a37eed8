/*
 * Builds a ready-to-use UserItemView from code. create constructs the row and inflates its layout
 * into it; each widget field is then assigned from the inflated views. The constructor registers
 * the row with its own notifier, and onFinishInflate inflates once and fires that notifier.
 * onViewChanged then finds the widgets, attaches the follow and whole-row click listeners, and
 * puts every widget in its reset state.
 */
package com.ralvimex.user;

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

public final class UserItemViewImpl
  extends UserItemView
  implements HasViews, OnViewChangedListener
{
  private boolean inflated = false;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  private UserItemViewImpl(Context context)
  {
    super(context);
    // The row's notifier is swapped in only around the registration, so the row listens to its own
    // notifier and the global one is left unchanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static UserItemView create(Context context)
  {
    UserItemViewImpl view = new UserItemViewImpl(context);
    // Calling onFinishInflate by hand is what inflates the layout for a row built in code. The
    // private constructor makes callers go through create.
    view.onFinishInflate();
    return view;
  }
  
  @Override
  public final void onFinishInflate()
  {
    // The inflated flag stops a second onFinishInflate call from inflating the layout again and
    // adding duplicate children.
    if (!this.inflated)
    {
      this.inflated = true;
      inflate(getContext(), R.layout.layout_user_item, this);
      this.notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  @Override
  public final void onViewChanged(HasViews views)
  {
    this.distanceText = ((TextView)views.findViewById(R.id.u_range));
    this.rankText = ((TextView)views.findViewById(R.id.u_position));
    this.ratingBar = ((RatingBar)views.findViewById(R.id.u_star));
    this.rankIcon = ((ImageView)views.findViewById(R.id.u_ranking));
    this.projectTwo = views.findViewById(R.id.um_project_2);
    this.addressText = ((TextView)views.findViewById(R.id.u_address));
    this.signNameText = ((TextView)views.findViewById(R.id.u_signname));
    this.focusButton = ((Button)views.findViewById(R.id.btn_focuson));
    this.unfocusButton = ((Button)views.findViewById(R.id.btn_unfocuson));
    this.projectThree = views.findViewById(R.id.um_project_3);
    this.vipBadge = views.findViewById(R.id.u_vip);
    this.projectOne = views.findViewById(R.id.um_project_1);
    this.avatarView = ((ImageView)views.findViewById(R.id.u_icon));
    this.nameView = ((TextView)views.findViewById(R.id.u_name));
    this.addressView = views.findViewById(R.id.address);
    // A layout without one of these views skips its listener instead of failing.
    if (this.focusButton != null) {
      this.focusButton.setOnClickListener(new FocusClickListener(this));
    }
    View itemView = views.findViewById(R.id.item);
    if (itemView != null) {
      itemView.setOnClickListener(new ItemClickListener(this));
    }
    // After the reset, a new row shows none of the optional widgets until bind runs.
    super.resetViews();
  }
}
