package com.ralvimex.usermsg;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.liangfeizc.flowlayout.FlowLayout;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView2;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View subclass filled in by code instead of XML constructors: use build(), which inflates the
 * layout and binds the child views before returning.
 */
public final class UserMsgItemView2
  extends UserMsgItemView
  implements HasViews, OnViewChangedListener
{
  private boolean inflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  private UserMsgItemView2(Context paramContext)
  {
    super(paramContext);
    init_();
  }
  
  private UserMsgItemView2(Context paramContext, boolean paramBoolean)
  {
    super(paramContext, false, paramBoolean);
    init_();
  }
  
  /**
   * The constructor is private, so this factory is the way in; it runs onFinishInflate immediately
   * so the returned view already has its children bound.
   */
  public static UserMsgItemView build(Context paramContext)
  {
    UserMsgItemView2 localUserMsgItemView2 = new UserMsgItemView2(paramContext);
    localUserMsgItemView2.onFinishInflate();
    return localUserMsgItemView2;
  }
  
  /**
   * Same as build(Context), but passes the flag through to the parent's three-argument constructor
   * with false as the middle argument.
   */
  public static UserMsgItemView build(Context paramContext, boolean paramBoolean)
  {
    UserMsgItemView2 localUserMsgItemView2 = new UserMsgItemView2(paramContext, paramBoolean);
    localUserMsgItemView2.onFinishInflate();
    return localUserMsgItemView2;
  }
  
  /**
   * While this view's notifier is installed, the adapter built here registers with it rather than
   * with whatever notifier was active; the previous one is restored afterwards so outer builds are
   * unaffected.
   */
  private void init_() 
  {
    OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    imageAdapter = GeneratedPhotoGridViewAdapter.create(getContext());
    OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
  }
  
  /**
   * The inflated_ guard makes inflation and view binding happen once even if onFinishInflate is
   * called again; the parent hook still runs on every call.
   */
  public final void onFinishInflate()
  {
    if (!inflated_)
    {
      inflated_ = true;
      inflate(getContext(), R.layout.layout_usermsg_item4, this);
      // Binding must follow inflate, since onViewChanged looks up ids that only exist after the
      // layout is attached to this view.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  /**
   * Each listener is attached only when its view exists in the layout, but imagesGrid is used
   * without a check, so the layout must contain um_images.
   */
  public final void onViewChanged(HasViews paramHasViews){
    projectNameView = (TextView)paramHasViews.findViewById(R.id.um_project);
    commentListLayout = (LinearLayout)paramHasViews.findViewById(R.id.um_comments);
    commentDivider = paramHasViews.findViewById(R.id.v_comment2);
    userNameView = (TextView)paramHasViews.findViewById(R.id.u_name);
    reportRateLayout = (LinearLayout)paramHasViews.findViewById(R.id.ll_report_rate);
    addressNumLayout = (LinearLayout)paramHasViews.findViewById(R.id.ll_address_num_fishtype);
    pushStartTimeView = (TextView)paramHasViews.findViewById(R.id.um_pushstarttime);
    fishTypeView = (TextView)paramHasViews.findViewById(R.id.um_fishtype);
    imagesGrid = ((NoScrollGridView)paramHasViews.findViewById(R.id.um_images));
    contentPlaceholder = paramHasViews.findViewById(R.id.v_placeholder_content);
    createTimeView = ((TextView)paramHasViews.findViewById(R.id.um_createtime));
    iconView = ((ImageView)paramHasViews.findViewById(R.id.u_icon));
    signNameView = ((TextView)paramHasViews.findViewById(R.id.u_signname));
    pcsButton = paramHasViews.findViewById(R.id.btn_pcs);
    stockView = ((TextView)paramHasViews.findViewById(R.id.um_stock));
    fishAgeView = ((TextView)paramHasViews.findViewById(R.id.u_fishage));
    praiseFlow = ((FlowLayout)paramHasViews.findViewById(R.id.um_praise));
    pcsView = paramHasViews.findViewById(R.id.v_pcs);
    praiseLayout = ((LinearLayout)paramHasViews.findViewById(R.id.ll_praise));
    numView = ((TextView)paramHasViews.findViewById(R.id.um_num));
    focusOnButton = ((Button)paramHasViews.findViewById(R.id.btn_focuson));
    praiseCommentsLayout = ((LinearLayout)paramHasViews.findViewById(R.id.ll_praise_comments));
    descPlaceholder = paramHasViews.findViewById(R.id.v_placeholder_fmdesc);
    pushTypeView = ((TextView)paramHasViews.findViewById(R.id.um_pushtype));
    locationView = ((TextView)paramHasViews.findViewById(R.id.um_location));
    addressView = ((TextView)paramHasViews.findViewById(R.id.um_address));
    contentView = ((ExpandableTextView2)paramHasViews.findViewById(R.id.um_content));
    totalStarBar = ((RatingBar)paramHasViews.findViewById(R.id.um_total_star));
    commentsContainer = ((LinearLayout)paramHasViews.findViewById(R.id.ll_comments));
    projectIconView = paramHasViews.findViewById(R.id.um_project_icon);
    projectEndTimeView = ((TextView)paramHasViews.findViewById(R.id.um_projectendtime));
    projectStartTimeView = ((TextView)paramHasViews.findViewById(R.id.um_projectstarttime));
    ruleButton = paramHasViews.findViewById(R.id.btn_rule);
    vipView = paramHasViews.findViewById(R.id.u_vip);
    pushWeightView = ((TextView)paramHasViews.findViewById(R.id.um_pushweight));
    pullPriceView = ((TextView)paramHasViews.findViewById(R.id.um_pullprice));
    pcPlaceholder = paramHasViews.findViewById(R.id.v_placeholder_pc);
    ticketPriceView = ((TextView)paramHasViews.findViewById(R.id.um_ticketprice));
    pushStarfishNumView = ((TextView)paramHasViews.findViewById(R.id.um_pushstarfishnum));
    if (this.focusOnButton != null) {
      this.focusOnButton.setOnClickListener(new FocusOnClickListener(this));
    }
    View localView10 = paramHasViews.findViewById(R.id.btn_fishrate);
    if (localView10 != null) {
      localView10.setOnClickListener(new FishRateClickListener(this));
    }
    if (this.pcsButton != null) {
      this.pcsButton.setOnClickListener(new PcsClickListener(this));
    }
    View localView6 = paramHasViews.findViewById(R.id.btn_recommended);
    if (localView6 != null) {
      localView6.setOnClickListener(new RecommendedClickListener(this));
    }
    if (this.ruleButton != null) {
      this.ruleButton.setOnClickListener(new RuleClickListener(this));
    }
    if (iconView != null){
      iconView.setOnClickListener(new IconClickListener(this));
    }
    if (userNameView != null){
      userNameView.setOnClickListener(new NameClickListener(this));
    }
    View localView2 = paramHasViews.findViewById(R.id.btn_fishreport);
    if (localView2 != null){
      localView2.setOnClickListener(new FishReportClickListener(this));
    }
    View localView1 = paramHasViews.findViewById(R.id.btn_desc);
    if (localView1 != null) {
      localView1.setOnClickListener(new DescClickListener(this));
    }
    if (this.descPlaceholder != null) {
      this.descPlaceholder.setOnClickListener(new PlaceholderClickListener(this));
    }
    // The grid shows photos read-only, and the adapter must be set before resetViews so the parent
    // starts from bound views.
    imageAdapter.setEditable(false);
    imagesGrid.setAdapter(imageAdapter);
    super.resetViews();
  }
}
