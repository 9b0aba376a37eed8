/*
 * Builds a ready-to-use UserMapItemView from code in the same way as the list row. create
 * constructs the row, inflates the map-row layout into it once and fires the row's own notifier.
 * onViewChanged then assigns the name, rating and project widgets, attaches showMapChooser to the
 * navigation button, and hides the optional widgets.
 */
package com.ralvimex.user;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMapItemViewImpl
  extends UserMapItemView
  implements HasViews, OnViewChangedListener
{
  private boolean inflated = false;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  private UserMapItemViewImpl(Context context)
  {
    super(context);
    // Only this registration sees the row's notifier, and the previous notifier is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static UserMapItemView create(Context context)
  {
    UserMapItemViewImpl view = new UserMapItemViewImpl(context);
    // The layout is inflated here, because nothing inflates a row built in code otherwise.
    view.onFinishInflate();
    return view;
  }
  
  @Override
  public final void onFinishInflate()
  {
    // The guard keeps a repeated onFinishInflate call from adding the layout twice.
    if (!this.inflated)
    {
      this.inflated = true;
      inflate(getContext(), R.layout.layout_user_map_item, this);
      this.notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  @Override
  public final void onViewChanged(HasViews views)
  {
    this.projectOne = views.findViewById(R.id.um_project_1);
    this.nameText = ((TextView)views.findViewById(R.id.u_name));
    this.projectThree = views.findViewById(R.id.um_project_3);
    this.ratingBar = ((RatingBar)views.findViewById(R.id.u_star));
    this.projectTwo = views.findViewById(R.id.um_project_2);
    View navigationButton = views.findViewById(R.id.btn_navigation);
    // A layout without the button skips the listener instead of failing.
    if (navigationButton != null) {
      navigationButton.setOnClickListener(new NavigationClickListener(this));
    }
    // The optional widgets start hidden until bind decides what to show.
    super.hideProjects();
  }
}
