/*
 * Builds a list item view for a user notice in code. The constructors run init_, which creates the
 * photo adapter while this view's own notifier collects listeners. build then forces
 * onFinishInflate to inflate the item layout once. Inflation fires the notifier, so onViewChanged
 * binds each child view to the parent class's fields, attaches click listeners to the views that
 * exist, gives the photo grid a read-only adapter and finally asks the parent to reset the views.
 * Both constructors are private, so callers must use one of the build methods.
 */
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

public final class UserMsgItemView_
  extends UserMsgItemView
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards so the layout is inflated only on the first onFinishInflate call; any later call goes
   * straight to the parent.
   */
  private boolean inflated_ = false;
  /**
   * Per-view notifier; it runs onViewChanged when notified after inflation.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  private UserMsgItemView_(Context context)
  {
    super(context);
    init_();
  }
  
  private UserMsgItemView_(Context context, boolean compactMode)
  {
    // compactMode is forwarded to the parent together with a fixed false.
    super(context, false, compactMode);
    init_();
  }
  
  public static UserMsgItemView build(Context context)
  {
    UserMsgItemView_ view = new UserMsgItemView_(context);
    // A view created in code never gets onFinishInflate from the framework, so build calls it to
    // inflate the layout and bind the views before returning.
    view.onFinishInflate();
    return view;
  }
  
  public static UserMsgItemView build(Context context, boolean compactMode)
  {
    UserMsgItemView_ view = new UserMsgItemView_(context, compactMode);
    view.onFinishInflate();
    return view;
  }
  
  private void init_() 
  {
    // Swaps in this view's notifier so the registration below, and any made while the adapter is
    // created, land here. The previous notifier is put back afterwards so objects built later do
    // not register with this view.
    OnViewChangedNotifier onViewChangedNotifier_previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    imageAdapter = GeneratedPhotoGridViewAdapter.create(getContext());
    OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
  }
  
  public final void onFinishInflate()
  {
    if (!inflated_)
    {
      inflated_ = true;
      // Inflates into this view itself, so the layout's children become children of this item.
      inflate(getContext(), R.layout.layout_usermsg_item4, this);
      // Runs onViewChanged synchronously, so all fields are bound before super.onFinishInflate
      // runs.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  /**
   * Each listener is attached only when its view exists in the layout, but imageGridView is used
   * without a check, so the layout must contain um_images.
   */
  public final void onViewChanged(HasViews hasViews){
    // Each lookup yields null when the layout has no view with that id, and the field is then left
    // null.
    consumeTypeView = (TextView)hasViews.findViewById(R.id.um_project);
    replyContainerLayout = (LinearLayout)hasViews.findViewById(R.id.um_comments);
    commentsDivider = hasViews.findViewById(R.id.v_comment2);
    nameView = (TextView)hasViews.findViewById(R.id.u_name);
    productInfoLayout = (LinearLayout)hasViews.findViewById(R.id.ll_report_rate);
    fishTypeLayout = (LinearLayout)hasViews.findViewById(R.id.ll_address_num_fishtype);
    releaseTimeView = (TextView)hasViews.findViewById(R.id.um_pushstarttime);
    fishTypeView = (TextView)hasViews.findViewById(R.id.um_fishtype);
    imageGridView = ((NoScrollGridView)hasViews.findViewById(R.id.um_images));
    contentDivider = hasViews.findViewById(R.id.v_placeholder_content);
    timeView = ((TextView)hasViews.findViewById(R.id.um_createtime));
    avatarView = ((ImageView)hasViews.findViewById(R.id.u_icon));
    signNameView = ((TextView)hasViews.findViewById(R.id.u_signname));
    View pcsButton = hasViews.findViewById(R.id.btn_pcs);
    stockWeightView = ((TextView)hasViews.findViewById(R.id.um_stock));
    ageView = ((TextView)hasViews.findViewById(R.id.u_fishage));
    praiseFlowLayout = ((FlowLayout)hasViews.findViewById(R.id.um_praise));
    praiseAnchorView = hasViews.findViewById(R.id.v_pcs);
    praiseListLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_praise));
    catchWeightView = ((TextView)hasViews.findViewById(R.id.um_num));
    concernButton = ((Button)hasViews.findViewById(R.id.btn_focuson));
    replyListLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_praise_comments));
    View descPlaceholder = hasViews.findViewById(R.id.v_placeholder_fmdesc);
    speciesView = ((TextView)hasViews.findViewById(R.id.um_pushtype));
    pinCountView = ((TextView)hasViews.findViewById(R.id.um_location));
    addressView = ((TextView)hasViews.findViewById(R.id.um_address));
    contentTextView = ((ExpandableTextView2)hasViews.findViewById(R.id.um_content));
    ratingBar = ((RatingBar)hasViews.findViewById(R.id.um_total_star));
    commentsContainerLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_comments));
    projectLabelView = hasViews.findViewById(R.id.um_project_icon);
    closeTimeView = ((TextView)hasViews.findViewById(R.id.um_projectendtime));
    openTimeView = ((TextView)hasViews.findViewById(R.id.um_projectstarttime));
    View ruleButton = hasViews.findViewById(R.id.btn_rule);
    productBadge = hasViews.findViewById(R.id.u_vip);
    releaseWeightView = ((TextView)hasViews.findViewById(R.id.um_pushweight));
    pullPriceView = ((TextView)hasViews.findViewById(R.id.um_pullprice));
    ticketPriceView = ((TextView)hasViews.findViewById(R.id.um_ticketprice));
    tagCountView = ((TextView)hasViews.findViewById(R.id.um_pushstarfishnum));
    productDivider = hasViews.findViewById(R.id.productDivider);
    collapsedDivider = hasViews.findViewById(R.id.collapsedDivider);
    expandedDivider = hasViews.findViewById(R.id.expandedDivider);
    bottomDivider = hasViews.findViewById(R.id.bottomDivider);
    // Each listener holds this view, so it acts on whatever notice the parent currently shows in
    // it.
    if (this.concernButton != null) {
      this.concernButton.setOnClickListener(new FocusOnClickListener(this));
    }
    View fishRateButton = hasViews.findViewById(R.id.btn_fishrate);
    if (fishRateButton != null) {
      fishRateButton.setOnClickListener(new FishRateClickListener(this));
    }
    if (pcsButton != null) {
      pcsButton.setOnClickListener(new PcsClickListener(this));
    }
    View recommendedButton = hasViews.findViewById(R.id.btn_recommended);
    if (recommendedButton != null) {
      recommendedButton.setOnClickListener(new RecommendedClickListener(this));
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
    View fishReportButton = hasViews.findViewById(R.id.btn_fishreport);
    if (fishReportButton != null){
      fishReportButton.setOnClickListener(new FishReportClickListener(this));
    }
    View descButton = hasViews.findViewById(R.id.btn_desc);
    if (descButton != null) {
      descButton.setOnClickListener(new DescClickListener(this));
    }
    if (descPlaceholder != null) {
      descPlaceholder.setOnClickListener(new PlaceholderClickListener(this));
    }
    // The grid only displays the notice's photos, so the adapter is switched to non-editable
    // before it is attached.
    imageAdapter.setEditable(false);
    imageGridView.setAdapter(imageAdapter);
    // Runs last, after every field above is set, so the parent works on the fully bound view.
    super.resetViews();
  }
}
