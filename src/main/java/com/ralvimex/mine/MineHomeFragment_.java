/*
 * Binds MineHomeFragment's views and clicks by hand. onCreate installs this instance's notifier,
 * onCreateView inflates the layout into rootView, and onViewCreated fires the notifier, which runs
 * onViewChanged to look up views, attach the forwarding listeners, register for events and draw
 * the first header. findViewById answers from rootView, so it only finds views between
 * onCreateView and onDestroyView.
 */
package com.ralvimex.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltadex.entity.User;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineHomeFragment_ extends MineHomeFragment implements HasViews, OnViewChangedListener {

  private View rootView;

  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static MineHomeFragmentBuilder builder() {
    return new MineHomeFragmentBuilder();
  }

  @Override
  public final View findViewById(int id) {
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The swap makes registerOnViewChangedListener attach to this instance's notifier; the
    // previous one is restored once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // MineHomeFragment does not override onCreateView, so super normally returns null and the
    // layout is inflated here; attachToRoot is false because the fragment manager adds the view to
    // container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_mine_home, container, false);
    }

    return rootView;
  }

  @Override
  public final void onDestroyView() {
    // Cleared before super so findViewById returns null once the view is gone.
    rootView = null;
    super.onDestroyView();
  }

  public static final class MineHomeFragmentBuilder extends FragmentBuilder<MineHomeFragmentBuilder, MineHomeFragment> {

    @Override
    public final MineHomeFragment build() {
      MineHomeFragment_ fragment_ = new MineHomeFragment_();
      // args is the bundle collected by the FragmentBuilder, handed over before the fragment is
      // attached.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
  @Override
  public final void onViewChanged(HasViews hasViews) {
    accountText = (TextView) hasViews.findViewById(R.id.u_account);
    followingCountText = (TextView) hasViews.findViewById(R.id.tv_my_focuson);
    fansCountText = (TextView) hasViews.findViewById(R.id.tv_my_fans);
    manageButton = hasViews.findViewById(R.id.btn_guanli);
    nameText = (TextView) hasViews.findViewById(R.id.u_name);
    avatarImage = (CircleImageView) hasViews.findViewById(R.id.u_icon);
    // Each listener is attached only when its view exists in the layout.
    View view_add = hasViews.findViewById(R.id.btn_add);
    if (view_add != null) {
      view_add.setOnClickListener(new OpenAddFriendsClickListener(this));
    }
    View view_home = hasViews.findViewById(R.id.btn_home);
    if (view_home != null) {
      view_home.setOnClickListener(new UserHomeClickListener(this));
    }
    View view_setting = hasViews.findViewById(R.id.btn_setting);
    if (view_setting != null) {
      view_setting.setOnClickListener(new SettingsClickListener(this));
    }
    if (manageButton != null) {
      manageButton.setOnClickListener(new MessageManageClickListener(this));
    }
    View view_focuson = hasViews.findViewById(R.id.btn_focuson);
    if (view_focuson != null) {
      view_focuson.setOnClickListener(new ConcernClickListener(this));
    }
    View view_fans = hasViews.findViewById(R.id.btn_fans);
    if (view_fans != null) {
      view_fans.setOnClickListener(new FansClickListener(this));
    }
    View view_production = hasViews.findViewById(R.id.btn_product);
    if (view_production != null) {
      view_production.setOnClickListener(new ProductClickListener(this));
    }
    View view_praise = hasViews.findViewById(R.id.btn_praise);
    if (view_praise != null) {
      view_praise.setOnClickListener(new PraiseClickListener(this));
    }
    EventBusHelper.register(this);
    // Hidden by default; the showUser call below makes it visible again only for a type "4" user.
    manageButton.setVisibility(View.GONE);

    // A stored session draws the saved user, and a null saved user draws nothing; otherwise a type
    // "1" placeholder is drawn.
    if (UserSession.isSessionStored()) {
      super.showUser(UserSession.getCurrentUser());
    } else {
      User user = new User();
      user.setU_name("游客");
      user.setU_type("1");
      super.showUser(user);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after super.onViewCreated so the lookups in onViewChanged find the inflated views.
    notifier.notifyViewChanged(this);
  }
}
