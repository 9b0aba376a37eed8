/*
 * Fills in the profile-header view fields of UserInfoBinder once its layout is inflated, and makes
 * a tap on the avatar open a full preview. The constructor stores the context and registers with
 * the current view-change notifier. When that notifier fires, onViewChanged looks up the header
 * widgets, sets pendingBind and calls hideAllViews. If viewsReady is already set, it then binds
 * the stored boundUser again.
 */
package com.ralvimex.user;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoView
  extends UserInfoBinder
  implements OnViewChangedListener
{
  private Context context_;
  
  UserInfoView(Context context)
  {
    this.context_ = context;
    // Registration goes to whichever notifier is current at construction, so this object must be
    // created while the owning view's notifier is installed.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.context = this.context_;
  }
  
  @Override
  public final void onViewChanged(HasViews views)
  {
    this.ratingLayout = views.findViewById(R.id.u_stars);
    this.cityText = ((TextView)views.findViewById(R.id.u_city));
    this.ratingBar = ((RatingBar)views.findViewById(R.id.u_total_star));
    this.backgroundImage = ((ImageView)views.findViewById(R.id.u_bgicon));
    this.nameText = ((TextView)views.findViewById(R.id.u_name));
    this.followsText = ((TextView)views.findViewById(R.id.u_focuson));
    this.maleIcon = views.findViewById(R.id.u_male);
    this.ratingInfoLayout = views.findViewById(R.id.route);
    this.fishageText = ((TextView)views.findViewById(R.id.u_fishage));
    this.routeText = ((TextView)views.findViewById(R.id.u_route));
    this.priceText = ((TextView)views.findViewById(R.id.u_price_star));
    this.avatarImage = ((CircleImageView)views.findViewById(R.id.u_icon));
    this.vipBadge = views.findViewById(R.id.u_vip);
    this.femaleIcon = views.findViewById(R.id.u_female);
    this.cityLayout = views.findViewById(R.id.u_city_fishage);
    this.fansText = ((TextView)views.findViewById(R.id.u_fans));
    this.rangeText = ((TextView)views.findViewById(R.id.u_range));
    this.signLayout = views.findViewById(R.id.u_route_signname);
    this.signText = ((TextView)views.findViewById(R.id.u_signname));
    this.environmentText = ((TextView)views.findViewById(R.id.u_environment_star));
    this.serviceText = ((TextView)views.findViewById(R.id.u_service_star));
    // If the layout has no avatar, the field stays null and no tap listener is attached.
    if (this.avatarImage != null) {
      this.avatarImage.setOnClickListener(new AvatarClickListener(this));
    }
    this.pendingBind = true;
    super.hideAllViews();
    // The stored user is bound again only when viewsReady is set; the widgets found above are used
    // for that bind.
    if (this.viewsReady) {
      super.bindUser(this.boundUser);
    }
  }
}
