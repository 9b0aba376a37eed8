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
   * Each listener is attached only when its view exists in the layout, but imageGridView is used
   * without a check, so the layout must contain um_images.
   */
  public final void onViewChanged(HasViews paramHasViews){
    consumeTypeView = (TextView)paramHasViews.findViewById(R.id.um_project);
    praiseContainerLayout = (LinearLayout)paramHasViews.findViewById(R.id.um_comments);
    commentsDivider = paramHasViews.findViewById(R.id.v_comment2);
    nameView = (TextView)paramHasViews.findViewById(R.id.u_name);
    productInfoLayout = (LinearLayout)paramHasViews.findViewById(R.id.ll_report_rate);
    fishTypeLayout = (LinearLayout)paramHasViews.findViewById(R.id.ll_address_num_fishtype);
    releaseTimeView = (TextView)paramHasViews.findViewById(R.id.um_pushstarttime);
    fishTypeView = (TextView)paramHasViews.findViewById(R.id.um_fishtype);
    imageGridView = ((NoScrollGridView)paramHasViews.findViewById(R.id.um_images));
    contentDivider = paramHasViews.findViewById(R.id.v_placeholder_content);
    timeView = ((TextView)paramHasViews.findViewById(R.id.um_createtime));
    avatarView = ((ImageView)paramHasViews.findViewById(R.id.u_icon));
    signNameView = ((TextView)paramHasViews.findViewById(R.id.u_signname));
    View pcsButton = paramHasViews.findViewById(R.id.btn_pcs);
    stockWeightView = ((TextView)paramHasViews.findViewById(R.id.um_stock));
    ageView = ((TextView)paramHasViews.findViewById(R.id.u_fishage));
    commentFlowLayout = ((FlowLayout)paramHasViews.findViewById(R.id.um_praise));
    praiseAnchorView = paramHasViews.findViewById(R.id.v_pcs);
    praiseListLayout = ((LinearLayout)paramHasViews.findViewById(R.id.ll_praise));
    catchWeightView = ((TextView)paramHasViews.findViewById(R.id.um_num));
    concernButton = ((Button)paramHasViews.findViewById(R.id.btn_focuson));
    replyListLayout = ((LinearLayout)paramHasViews.findViewById(R.id.ll_praise_comments));
    View descPlaceholder = paramHasViews.findViewById(R.id.v_placeholder_fmdesc);
    speciesView = ((TextView)paramHasViews.findViewById(R.id.um_pushtype));
    pinCountView = ((TextView)paramHasViews.findViewById(R.id.um_location));
    addressView = ((TextView)paramHasViews.findViewById(R.id.um_address));
    contentTextView = ((ExpandableTextView2)paramHasViews.findViewById(R.id.um_content));
    ratingBar = ((RatingBar)paramHasViews.findViewById(R.id.um_total_star));
    commentsContainerLayout = ((LinearLayout)paramHasViews.findViewById(R.id.ll_comments));
    projectLabelView = paramHasViews.findViewById(R.id.um_project_icon);
    closeTimeView = ((TextView)paramHasViews.findViewById(R.id.um_projectendtime));
    openTimeView = ((TextView)paramHasViews.findViewById(R.id.um_projectstarttime));
    View ruleButton = paramHasViews.findViewById(R.id.btn_rule);
    productBadge = paramHasViews.findViewById(R.id.u_vip);
    releaseWeightView = ((TextView)paramHasViews.findViewById(R.id.um_pushweight));
    pullPriceView = ((TextView)paramHasViews.findViewById(R.id.um_pullprice));
    ticketPriceView = ((TextView)paramHasViews.findViewById(R.id.um_ticketprice));
    tagCountView = ((TextView)paramHasViews.findViewById(R.id.um_pushstarfishnum));
    productDivider = paramHasViews.findViewById(R.id.productDivider);
    collapsedDivider = paramHasViews.findViewById(R.id.collapsedDivider);
    expandedDivider = paramHasViews.findViewById(R.id.expandedDivider);
    bottomDivider = paramHasViews.findViewById(R.id.bottomDivider);
    if (this.concernButton != null) {
      this.concernButton.setOnClickListener(new FocusOnClickListener(this));
    }
    View localView10 = paramHasViews.findViewById(R.id.btn_fishrate);
    if (localView10 != null) {
      localView10.setOnClickListener(new FishRateClickListener(this));
    }
    if (pcsButton != null) {
      pcsButton.setOnClickListener(new PcsClickListener(this));
    }
    View localView6 = paramHasViews.findViewById(R.id.btn_recommended);
    if (localView6 != null) {
      localView6.setOnClickListener(new RecommendedClickListener(this));
    }
    if (ruleButton != null) {
      ruleButton.setOnClickListener(new RuleClickListener(this));
    }
    if (avatarView != null){
      avatarView.setOnClickListener(new IconClickListener(this));
    }
    if (nameView != null){
      nameView.setOnClickListener(new NameClickListener(this));
    }
    View localView2 = paramHasViews.findViewById(R.id.btn_fishreport);
    if (localView2 != null){
      localView2.setOnClickListener(new FishReportClickListener(this));
    }
    View localView1 = paramHasViews.findViewById(R.id.btn_desc);
    if (localView1 != null) {
      localView1.setOnClickListener(new DescClickListener(this));
    }
    if (descPlaceholder != null) {
      descPlaceholder.setOnClickListener(new PlaceholderClickListener(this));
    }
    // The grid shows photos read-only, and the adapter must be set before resetViews so the parent
    // starts from bound views.
    imageAdapter.setEditable(false);
    imageGridView.setAdapter(imageAdapter);
    super.resetViews();
  }
}
