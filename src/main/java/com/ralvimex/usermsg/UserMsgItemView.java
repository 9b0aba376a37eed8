/*
 * Renders one fishing-message row, either in full mode (showAllComments) or in a truncated mode,
 * and keeps it in step with praise, reply, delete, concern and profile events. bind first resets
 * every optional view, then fills either the project fields (author type "4") or the personal
 * fields, then the shared header, comments, images and collapse limits. renderComments rebuilds
 * the praise and reply lists from the message's comment list, and the event handlers change that
 * same list before calling it again. Click handlers start other screens, or send a concern request
 * whose listeners call back into onConcernFailed or onConcernSucceeded.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;
import com.liangfeizc.flowlayout.FlowLayout;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;
import com.ralvimex.api.UserMsgCommentApi.CommentEditCallback;
import com.ralvimex.api.UserMsgCommentApi.CommentIdCallback;
import com.ralvimex.api.UserMsgCommentApi.CommentSaveCallback;
import com.ralvimex.api.UserConcernApi.ConcernsChangedEvent;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.api.UserMsgApi.UserMsgByIdHandler;
import com.ralvimex.fishery.FisheryRuleActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.link.LinkSpan;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.ralvimex.mine.product.ProductActivity_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.network.ObjectRequest;
import com.ralvimex.user.UserHomeActivity_;
import com.ms.square.android.expandabletextview.ExpandableTextView2;
import com.photoselector.model.PhotoModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import static com.ralvimex.util.EventBusHelper.register;
import static com.ralvimex.lib.util.StringUtils.isEmpty;
import static com.ralvimex.lib.util.StringUtils.isEqual;

@EViewGroup(R.layout.layout_usermsg_item4)
public class UserMsgItemView extends LinearLayout {

    @ViewById
    ExpandableTextView2 contentTextView;
    @ViewById
    LinearLayout commentsContainerLayout;
    @ViewById
    LinearLayout praiseListLayout;
    @ViewById
    LinearLayout replyListLayout;
    @ViewById
    FlowLayout praiseFlowLayout;
    @ViewById
    LinearLayout replyContainerLayout;
    @ViewById
    NoScrollGridView imageGridView;
    @ViewById
    View bottomDivider;
    @ViewById
    View contentDivider;
    @ViewById
    View collapsedDivider;
    @ViewById
    View expandedDivider;
    @ViewById
    ImageView avatarView;
    @ViewById
    TextView nameView;
    @ViewById
    TextView ageView;
    @ViewById
    View productBadge;
    @ViewById
    View projectLabelView;//项目标签
    @ViewById
    TextView signNameView;
    @ViewById
    TextView addressView;
    @ViewById
    RatingBar ratingBar;
    @ViewById
    TextView catchWeightView;

    @ViewById
    LinearLayout fishTypeLayout;
    @ViewById
    TextView fishTypeView;
    @ViewById
    TextView timeView;
    @ViewById
    View productDivider;
    @ViewById
    LinearLayout productInfoLayout;
    @ViewById
    TextView speciesView;//鱼种
    @ViewById
    TextView pinCountView;//钓位
    @ViewById
    TextView consumeTypeView;//消费类型
    @ViewById
    TextView releaseTimeView;//放鱼时间
    @ViewById
    TextView openTimeView;//开杆时间
    @ViewById
    TextView closeTimeView;//收杆时间
    @ViewById
    TextView stockWeightView;//鱼存重量
    @ViewById
    TextView releaseWeightView;//放鱼重量

    @ViewById
    TextView ticketPriceView;//门票
    @ViewById
    TextView pullPriceView;//收鱼价格
    @ViewById
    TextView tagCountView;//标鱼尾数

    /**
     * Anchor the praise popup is placed against in onPraiseClick.
     */
    @ViewById
    View praiseAnchorView;
    @ViewById
    View commentsDivider;

    @Bean
    PhotoGridViewAdapter imageAdapter;

    /**
     * Message last given to bind; null until then, which the click handlers check before acting.
     */
    private UserMsg userMsg;
    /**
     * True when the signed-in user has a shown praise among the comments; renderComments sets it,
     * resetViews and a delete clear it, and onPraiseClick reads it to label the popup button.
     */
    private boolean praised;
    /**
     * When true, comments are not capped, text collapses at 10 lines, the concern button may show
     * and onDetailClick does nothing.
     */
    private boolean showAllComments;
    /**
     * When true, comments are neither rendered nor updated by the comment events, and text
     * collapses at 2 lines.
     */
    private boolean compactMode;
    /**
     * Expand/collapse state shared with the content text view; bind passes it with
     * commentStateIndex only when it is non-null.
     */
    private SparseBooleanArray commentStates;
    private int commentStateIndex;

    @ViewById(R.id.btn_focuson)
    Button concernButton;

    public UserMsgItemView(Context context, boolean showAllComments, boolean compactMode) {
        super(context);
        this.showAllComments = showAllComments;
        this.compactMode = compactMode;
    }

    /**
     * Defaults to full mode with comments rendered.
     */
    public UserMsgItemView(Context context) {
        this(context, true, false);
    }

    /**
     * The span covers the whole string, so any tap on the text runs onDetailClick;
     * LinkMovementMethod is what makes the span receive taps.
     */
    private TextView createLinkText(String text) {
        SpannableString spanText = new SpannableString(text);
        LinkSpan span = new LinkSpan();
        span.setOnClickListener(new UserMsgClickListener(this));
        spanText.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = new TextView(getContext());
        textView.setText(spanText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return textView;
    }

    // type "2" entries go into the flow layout, type "1" entries into the list below it
    private void renderComments(UserMsg userMsg, List<UserMsgComment> comments) {
        // Both containers are cleared first because the event handlers call this again on an
        // already filled view.
        praiseFlowLayout.removeAllViews();
        replyContainerLayout.removeAllViews();
        boolean morePraises = false;
        boolean moreReplies = false;
        int numPraises = 0;
        int numReplies = 0;
        for (int i = 0; i < comments.size(); i++) {
            UserMsgComment comment = comments.get(i);
            if ("2".equals(comment.getUmc_type())) {
                // In truncated mode only the first 10 praises get views and one ",..." link stands
                // in for the rest; e.g. 13 praises give 10 views plus one link.
                if (!showAllComments &&
                    numPraises >= 10) {
                    if (!morePraises) {
                        praiseFlowLayout.addView(createLinkText(",..."));
                        morePraises = true;
                    }
                } else {
                    CommentView commentView = GeneratedCommentView.create(getContext(), showAllComments);
                    // The last argument is true only for the first praise, letting the comment
                    // view format the head of the list differently.
                    commentView.bind(userMsg, comment, (numPraises > 0 ? false : true));
                    // Only praises that get a view are checked against the session user for the
                    // praised flag.
                    if (UserSession.isSessionStored() &&
                        UserSession.getCurrentUser().getU_linkid().equals(comment.getU_linkid())) {
                        praised = true;
                    }
                    praiseFlowLayout.addView(commentView);
                    numPraises++;
                }
            } else if ("1".equals(comment.getUmc_type())) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 6 dp converted to pixels and rounded; at density 3.0 this gives 18.5, cast to
                // 18.
                int topMargin = (int) (6 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                lp.topMargin = topMargin;

                // Truncated mode shows at most 2 replies, then a single "查看更多" link; e.g. 3
                // replies give 2 views and one link.
                if (!showAllComments &&
                    numReplies >= 2) {
                    if (!moreReplies) {
                        replyContainerLayout.addView(createLinkText("查看更多"), lp);
                        moreReplies = true;
                    }
                } else {
                    CommentView commentView = GeneratedCommentView.create(getContext(), showAllComments);
                    commentView.bind(userMsg, comment, (numReplies > 0 ? false : true));
                    // The first reply is added without the top margin; later ones get the 6 dp
                    // gap.
                    if (numReplies > 0) {
                        replyContainerLayout.addView(commentView, lp);
                    } else {
                        replyContainerLayout.addView(commentView);
                    }
                    numReplies++;
                }
            }
        }

        // These only switch views on; hiding them is left to resetViews or, for the container, the
        // delete handler.
        if (numPraises > 0) {
            praiseListLayout.setVisibility(View.VISIBLE);
        }

        if (numReplies > 0) {
            replyListLayout.setVisibility(View.VISIBLE);
        }

        if (numPraises + numReplies > 0) {
            commentsContainerLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the author's home page, keyed by the message's author link id.
     */
    @Click({R.id.u_icon, R.id.u_name})
    public final void onAvatarClick() {
        if (userMsg != null) {
            UserHomeActivity_.intent(getContext())
                    .userLinkId(userMsg.getU_linkid())
                    .start();
        }
    }

    /**
     * Does nothing for the session user's own messages, so the button keeps whatever visibility
     * bind gave it.
     */
    private void updateConcernButton(UserMsg userMsg) {
        String linkId = userMsg.getU_linkid();
        if (!isEqual(linkId, UserSession.getSessionLinkId())) {
            concernButton.setVisibility(VISIBLE);
            // UserCache is asked twice with different flags: true alone gives "已关注", both true
            // gives "互相关注", and in either case the button is selected and no longer clickable.
            if (UserCache.isUserConcerned(linkId, true)) {
                if (UserCache.isUserConcerned(linkId, false)) {
                    concernButton.setText("互相关注");
                } else {
                    concernButton.setText("已关注");
                }
                concernButton.setSelected(true);
                concernButton.setClickable(false);
            } else {
                concernButton.setText("关注");
                concernButton.setSelected(false);
            }
        }
    }

    /**
     * um_images is a comma-separated path list; empty entries are skipped, so "a.jpg,,b.jpg"
     * yields two photos and "," yields none, hiding the grid.
     */
    private void renderImages(UserMsg um) {
        String uriList = um.getUm_images();
        if (!isEmpty(uriList)) {
            ArrayList<PhotoModel> photos = new ArrayList<>();
            String[] uris = uriList.split(",");
            for (String uri : uris) {
                if (!isEmpty(uri)) {
                    PhotoModel photo = new PhotoModel();
                    // Each photo stores the API host beside the relative path so the adapter can
                    // load it from the server.
                    photo.setHost(ApiClient.HOST);
                    photo.setOriginalPath(uri);
                    photos.add(photo);
                }
            }

            // Old photos are dropped before adding, because a bound view can be rebound with
            // another message.
            imageAdapter.clearPhotos();

            if (!photos.isEmpty()) {
                imageGridView.setVisibility(VISIBLE);
                imageAdapter.addPhotos(photos);
                imageAdapter.notifyDataSetChanged();
            } else {
                imageGridView.setVisibility(GONE);
            }

        } else {
            imageAdapter.clearPhotos();
            imageAdapter.notifyDataSetChanged();
            imageGridView.setVisibility(GONE);
        }
    }

    /**
     * Must be called before bind to take effect, since bind reads these when setting the content
     * text.
     */
    public final void setCommentStates(SparseBooleanArray states, int index) {
        this.commentStates = states;
        this.commentStateIndex = index;
    }

    /**
     * resetViews runs first so nothing from a previously bound message stays visible; each branch
     * below only switches on what it fills.
     */
    public final void bind(UserMsg userMsg) {
        this.userMsg = userMsg;
        resetViews();
        if ("4".equals(userMsg.getU_type())) {
            String projectType = userMsg.getUm_project();
            // Project "1" and "2" pick different label drawables; any other value hides the label.
            if ("1".equals(projectType)) {
                projectLabelView.setBackgroundResource(R.drawable.label3);
                projectLabelView.setVisibility(View.VISIBLE);
            } else if ("2".equals(projectType)) {
                projectLabelView.setBackgroundResource(R.drawable.label2);
                projectLabelView.setVisibility(View.VISIBLE);
            } else {
                projectLabelView.setVisibility(View.GONE);
            }
            float rating = NumberUtils.toFloat(userMsg.getU_total_star());
            ratingBar.setRating(rating);
            ratingBar.setVisibility(View.VISIBLE);

            String pushType = AppUtils.getFishName(userMsg.getUm_pushtype());
            speciesView.setText("鱼　　种：" + pushType);
            speciesView.setVisibility(VISIBLE);
            //钓位
            int uLocation = NumberUtils.toInt(userMsg.getUm_location());
            pinCountView.setText("钓位总数：" + uLocation);
            pinCountView.setVisibility(VISIBLE);
            //消费类型
            String[] types = {"高钓", "偷驴", "杆坑"};
            // The consume type index comes from um_project; a parsed value outside 1 to 3 is
            // forced to 3, so "2" picks the second name and 0 picks the third.
            int type = NumberUtils.toInt(projectType);
            if (type <= 0 || type > 3) type = 3;
            String typeName = types[type - 1];
            consumeTypeView.setText("消费类型：" + typeName);
            consumeTypeView.setVisibility(VISIBLE);
            //放鱼时间
            String startReleaseTime = DateUtils.formatDateOrTime(userMsg.getUm_pushstarttime());
            releaseTimeView.setText("放鱼时间：" + startReleaseTime);
            releaseTimeView.setVisibility(VISIBLE);
            //开杆时间
            String openTime = DateUtils.formatDateOrTime(userMsg.getUm_projectstarttime());
            openTimeView.setText("开杆时间：" + openTime);
            openTimeView.setVisibility(VISIBLE);
            //收杆时间
            String closeTime = DateUtils.formatDateOrTime(userMsg.getUm_projectendtime());
            closeTimeView.setText("收杆时间：" + closeTime);
            closeTimeView.setVisibility(VISIBLE);
            //鱼存重量
            stockWeightView.setText("鱼存重量：" + userMsg.getUm_stock() + "斤");
            stockWeightView.setVisibility(VISIBLE);
            //放鱼重量
            releaseWeightView.setText("放鱼重量：" + userMsg.getUm_pushweight() + "斤");
            releaseWeightView.setVisibility(VISIBLE);
            //门票
            ticketPriceView.setText("门　　票：" + userMsg.getUm_ticketprice() + "元");
            ticketPriceView.setVisibility(VISIBLE);

            //收鱼价格
            pullPriceView.setText("收鱼价格：" + userMsg.getUm_pullprice() + "元/斤");
            pullPriceView.setVisibility(VISIBLE);
            //标鱼尾数
            int fishNum = NumberUtils.toInt(userMsg.getUm_pushstarfishnum());
            tagCountView.setText("标鱼尾数：" + fishNum + "条");
            tagCountView.setVisibility(VISIBLE);

            // Project messages keep the content divider hidden and prefix the content with a
            // label, unlike the personal branch below.
            contentDivider.setVisibility(GONE);
            String content = userMsg.getUm_content();
            if (!isEmpty(content)) {
                content = "详　　情：" + content;
                // With shared states the expand state is kept per commentStateIndex; otherwise the
                // text is set plainly.
                if (commentStates == null)
                    contentTextView.setText(content);
                else
                    contentTextView.setText(content,
                        commentStates, commentStateIndex);
                contentTextView.setVisibility(VISIBLE);
            }
            productDivider.setVisibility(VISIBLE);
            productInfoLayout.setVisibility(VISIBLE);
        } else {
            // The product badge shows only when the star total string is exactly "5".
            String umType = userMsg.getU_total_star();
            if ("5".equals(umType)) {
                productBadge.setVisibility(VISIBLE);
            }

            // Set when address, sign name, a positive catch weight or a fish type is shown; only
            // then is fishTypeLayout made visible, and the age line alone does not set it.
            boolean miscFlag = false;

            String address = userMsg.getUm_address();
            if (!isEmpty(address)) {
                addressView.setText(address);
                addressView.setVisibility(VISIBLE);
                miscFlag = true;
            }

            int fishAge = NumberUtils.toInt(userMsg.getU_fishage());
            ageView.setText("钓龄:" + fishAge + "年");
            ageView.setVisibility(VISIBLE);

            String signName = userMsg.getU_signname();
            if (!isEmpty(signName)) {
                signNameView.setText("签名：" + signName);
                signNameView.setVisibility(VISIBLE);
                miscFlag = true;
            }

            // A weight parsed to 0 or less hides the catch line entirely.
            int fishWeight = NumberUtils.toInt(userMsg.getUm_num());
            if (fishWeight > 0) {
                catchWeightView.setText("渔获：" + fishWeight + "斤");
                catchWeightView.setVisibility(VISIBLE);
                miscFlag = true;
            }

            String fishType = userMsg.getUm_fishtype();
            if (!isEmpty(fishType)) {
                fishType = AppUtils.getFishName(fishType);
                fishTypeView.setText(fishType);
                fishTypeView.setVisibility(VISIBLE);
                miscFlag = true;
            }

            if (miscFlag) {
                fishTypeLayout.setVisibility(View.VISIBLE);
            }

            String content = userMsg.getUm_content();
            if (!isEmpty(content)) {
                contentDivider.setVisibility(VISIBLE);
                if (commentStates == null)
                    contentTextView.setText(content);
                else
                    contentTextView.setText(content,
                        commentStates, commentStateIndex);
                contentTextView.setVisibility(VISIBLE);
            }
        }

        String url = ImageUtils.toAbsoluteUrl(userMsg.getU_icon());
        ImageLoaderHelper.displayPhoto(url, avatarView);
        avatarView.setVisibility(View.VISIBLE);
        String username = userMsg.getU_name();
        nameView.setText(username);
        nameView.setVisibility(View.VISIBLE);
        String time = DateUtils.formatRelativeTimeFromString(
            userMsg.getUm_lastmodifytime());
        timeView.setText(time);
        timeView.setVisibility(View.VISIBLE);

        // In compact mode comments are skipped; a null comment list leaves the comment views
        // hidden as resetViews left them.
        if (!compactMode) {
            List<UserMsgComment> comments = userMsg.getUmcs();
            if (comments != null) {
                renderComments(userMsg, comments);
            }

            commentsDivider.setVisibility(VISIBLE);
        } else {
            commentsDivider.setVisibility(GONE);
        }

        renderImages(userMsg);

        // Full mode: 10 collapsed lines, and the concern button shows for signed-out viewers or
        // for other users' messages, then updateConcernButton sets its label.
        if (showAllComments) {
            bottomDivider.setVisibility(VISIBLE);
            expandedDivider.setVisibility(VISIBLE);
            contentTextView.setMaxCollapsedLines(10);
            String linkId = userMsg.getU_linkid();
            if (!UserSession.isSessionStored()
                || !isEqual(linkId, UserSession.getSessionLinkId())) {
                concernButton.setVisibility(VISIBLE);
            }
            updateConcernButton(userMsg);
        } else {
            // Truncated mode collapses to 2 lines when compact, 6 otherwise.
            if (compactMode) {
                contentTextView.setMaxCollapsedLines(2);
            } else {
                contentTextView.setMaxCollapsedLines(6);
            }
            bottomDivider.setVisibility(VISIBLE);
            collapsedDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the truncated mode navigates; the full mode ignores these taps and the link text built
     * by createLinkText.
     */
    @Click({R.id.btn_desc, R.id.v_placeholder_fmdesc})
    public final void onDetailClick() {
        if (userMsg != null && !showAllComments) {
            if (!compactMode) {
                // Outside compact mode the loaded message is posted as a sticky event with itself
                // as both request and response, so a later subscriber can read it without a new
                // fetch.
                UserMsgByIdHandler handler = new UserMsgByIdHandler();
                handler.response = userMsg;
                handler.request = userMsg;
                EventBus.getDefault().postSticky(handler);
            }
            UserMsgActivity_.intent(getContext())
                    .setUmId(userMsg.getUm_id())
                    .start();
        }
    }

    /**
     * Signed-out users get the login prompt instead of a request.
     */
    @Click(R.id.btn_focuson)
    public final void onConcernClick() {
        if (!UserSession.isSessionStored()) {
            UserSession.showLoginPrompt(getContext());
        } else {
            if (userMsg != null) {
                String linkId = UserSession.getSessionUserId();
                // The button is disabled until a listener answers: failure re-enables it, success
                // lets updateConcernButton set the concerned state.
                concernButton.setClickable(false);
                UserConcern uc = new UserConcern();
                // Request type "3" with the session user's id and the author's link id, posted to
                // /api/uc.
                uc.setUc_req_type("3");
                uc.setU_id(linkId);
                uc.setUc_req_uf_linkid(userMsg.getU_linkid());
                String uri = ApiClient.HOST + "/api/uc";
                ObjectRequest request = new ObjectRequest(uri,
                    uc, UserConcern.class,
                    new ConcernSuccessListener(this),
                    new ConcernErrorListener(this, uc));
                ApiClient.send(request);
            }
        }
    }

    /**
     * Points the shared CommentButtonManager at this message, dims and enables its overlay,
     * attaches the popup if it is not already attached, and sets the praise button from praised.
     */
    @Click(R.id.btn_pcs)
    public final void onPraiseClick() {
        Context context = getContext();
        CommentButtonManager.getInstance(context).userMsg = userMsg;
        CommentButtonManager manager = CommentButtonManager.getInstance(context);
        manager.commentButtonLayout.setBackgroundColor(0x60000000);
        manager.commentButtonLayout.setClickable(true);
        manager.setTouchEnabled(true);

        manager = CommentButtonManager.getInstance(context);
        manager.anchorView = praiseAnchorView;
        // A layout that already has a parent is still showing, so it is not positioned or added
        // again.
        if (manager.commentButtonLayout.getParent() == null) {
            if (manager.anchorView != null) {
                // place the popup to the left of the anchor, vertically centered on it
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) manager.commentButtonView.getLayoutParams();
                int[] location = new int[2];
                manager.anchorView.getLocationOnScreen(location);
                // statusBarHeight of -1 means not yet measured; it becomes 0 under a translucent
                // status bar, else the system status_bar_height dimension, or 0 if that resource
                // is missing.
                if (manager.statusBarHeight == -1
                    && (CommentButtonManager.getActivity(manager.anchorView.getContext()).getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                    manager.statusBarHeight = 0;
                } else if (manager.statusBarHeight == -1) {
                    int resId = manager.anchorView.getContext().getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                    manager.statusBarHeight = resId > 0
                        ? manager.anchorView.getContext().getResources().getDimensionPixelSize(resId) : 0;
                }
                // Screen coordinates are shifted by the status bar height into the root view's
                // space.
                Point anchorPoint = new Point(location[0], location[1] - manager.statusBarHeight);
                int centerY = manager.anchorView.getHeight() / 2 + anchorPoint.y;
                Point screenSize = new Point();
                CommentButtonManager.getActivity(manager.anchorView.getContext())
                    .getWindowManager().getDefaultDisplay().getSize(screenSize);
                // The right margin is the screen width minus the anchor's x, so the popup's right
                // edge lines up with the anchor's left edge; e.g. width 1080 and x 900 give 180,
                // and Math.max keeps it from going negative.
                layoutParams.rightMargin = Math.max(0, screenSize.x - anchorPoint.x);
                layoutParams.topMargin = Math.max(0, centerY);
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                // Queued on the view's message queue, so it runs after this method returns and the
                // layout is added.
                manager.commentButtonView.post(new ShiftUpRunnable(manager));
            }
            manager.rootView.addView(manager.commentButtonLayout);
        }

        manager = CommentButtonManager.getInstance(context);
        // A praised row offers "取消", otherwise "赞".
        manager.praiseButton.setSelected(praised);
        if (praised) {
            manager.praiseLabel.setText("取消");
        } else {
            manager.praiseLabel.setText("赞");
        }
    }

    /**
     * Opens the rate screen with the author name, message id, push type and push start time; the
     * cast requires the view's context to be an Activity.
     */
    @Click({R.id.btn_fishrate})
    public final void onRateClick() {
        if (userMsg != null) {
            String userName = userMsg.getU_name();
            String umId = userMsg.getUm_id();
            String umPushType = userMsg.getUm_pushtype();
            String pushStartTime = userMsg.getUm_pushstarttime();
            FishRateActivity_.intent(getContext())
                    .setUName(userName)
                    .setUmId(umId)
                    .setPushType(umPushType)
                    .setPushStartTime(pushStartTime)
                    .start();
            ((Activity) getContext()).overridePendingTransition(R.anim.zoom_in, -1);
        }
    }

    /**
     * Only a message in state "3" has a report; it is passed whole as JSON, otherwise a toast
     * explains there is none.
     */
    @Click(R.id.btn_fishreport)
    public final void onReportClick() {
        if (userMsg != null) {
            if ("3".equals(userMsg.getUm_state())) {
                String json = JSON.toJSONString(userMsg);

                FishReportActivity_.intent(getContext())
                        .setUmJson(json)
                        .start();
                ((Activity) getContext()).overridePendingTransition(R.anim.zoom_in, -1);
            } else {
                ToastUtils.showToast("当前渔讯还没有鱼情汇报");
            }
        }
    }

    /**
     * Opens the product screen and needs no bound message.
     */
    @Click(R.id.btn_recommended)
    public final void onProductClick() {
        ProductActivity_.intentBuilder(getContext()).start();
    }

    /**
     * Opens the rule screen for the author's link id with the same zoom transition as the other
     * screens.
     */
    @Click(R.id.btn_rule)
    public final void onRuleClick() {
        if (userMsg != null) {
            String userLinkId = userMsg.getU_linkid();
            FisheryRuleActivity_.intent(getContext())
                    .setULinkId(userLinkId)
                    .start();
            ((Activity) getContext()).overridePendingTransition(R.anim.zoom_in, -1);
        }
    }

    /**
     * Lets the user retry after the failed request disabled the button.
     */
    protected final void onConcernFailed() {
        concernButton.setClickable(true);
        ToastUtils.showNetworkError();
    }

    /**
     * Adds a concern holding the author's link id to the user cache, so updateConcernButton then
     * sees the author as concerned.
     */
    protected final void onConcernSucceeded() {
        if (userMsg != null) {
            UserConcern uc = new UserConcern();
            uc.setU_linkid(userMsg.getU_linkid());
            UserCache.userStore.concerns.add(uc);
            updateConcernButton(userMsg);
        }
    }

    /**
     * Avatar and time become INVISIBLE, keeping their space, while every other optional view
     * becomes GONE; praised is cleared so renderComments can compute it again.
     */
    final void resetViews() {
        avatarView.setVisibility(View.INVISIBLE);
        productBadge.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        ageView.setVisibility(View.GONE);
        projectLabelView.setVisibility(View.GONE);
        signNameView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        speciesView.setVisibility(GONE);
        pinCountView.setVisibility(GONE);
        consumeTypeView.setVisibility(GONE);
        releaseTimeView.setVisibility(GONE);
        openTimeView.setVisibility(GONE);
        closeTimeView.setVisibility(GONE);
        stockWeightView.setVisibility(GONE);
        releaseWeightView.setVisibility(GONE);
        catchWeightView.setVisibility(GONE);
        fishTypeView.setVisibility(View.GONE);
        ticketPriceView.setVisibility(GONE);
        pullPriceView.setVisibility(GONE);
        tagCountView.setVisibility(GONE);
        contentTextView.setVisibility(GONE);
        timeView.setVisibility(View.INVISIBLE);
        imageGridView.setVisibility(View.GONE);
        fishTypeLayout.setVisibility(View.GONE);
        concernButton.setVisibility(GONE);
        productInfoLayout.setVisibility(GONE);
        productDivider.setVisibility(GONE);

        praised = false;
        commentsContainerLayout.setVisibility(View.GONE);
        praiseListLayout.setVisibility(GONE);
        replyListLayout.setVisibility(GONE);

        bottomDivider.setVisibility(View.GONE);
        contentDivider.setVisibility(GONE);
        collapsedDivider.setVisibility(View.GONE);
        expandedDivider.setVisibility(View.GONE);
    }

    /**
     * Events reach the onEvent methods only while the view is attached; detaching unregisters it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the full mode shows a concern button, so only it refreshes on a concern change.
     */
    public void onEvent(ConcernsChangedEvent event) {
        if (showAllComments) {
            updateConcernButton(userMsg);
        }
    }

    /**
     * When the profile belongs to this message's author, its icon, age, name, signature and star
     * total are copied in and the whole view is rebound.
     */
    public void onEvent(UserProfileCallback callback) {
        if (!callback.isFailed() && UserSession.isSessionStored()) {
            User u = callback.response;
            if (isEqual(u.getU_linkid(), userMsg.getU_linkid())) {
                userMsg.setU_icon(u.getU_icon());
                userMsg.setU_fishage(u.getU_fishage());
                userMsg.setU_name(u.getU_name());
                userMsg.setU_signname(u.getU_signname());
                userMsg.setU_total_star(u.getU_total_star());
                bind(userMsg);
            }
        }
    }

    /**
     * A reply whose id is already present only triggers a re-render, so a repeated callback adds
     * nothing twice. The search covers the whole list and remembers the replied-to comment so its
     * author's name can be set on the reply.
     */
    public void onEvent(CommentEditCallback event) {
        // Compact rows show no comments, so they ignore replies; only a successful reply for this
        // message's id is applied.
        if (!compactMode) {
            if (!event.isFailed() &&
                isEqual(event.request.getUm_id(), userMsg.getUm_id())) {
                UserMsgComment selectedComment = null;
                List<UserMsgComment> comments = userMsg.getUmcs();
                UserMsgComment reply = event.response;
                if (comments != null) {
                    String umcId = reply.getUmc_id();
                    String umcFromUmcId = event.request.getUmc_fromumcid();
                    for (UserMsgComment oc : comments) {
                        String ocId = oc.getUmc_id();
                        if (isEqual(umcId, ocId)) {
                            renderComments(userMsg, comments);
                            return;
                        } else if (isEqual(umcFromUmcId, ocId)) {
                            selectedComment = oc;
                        }
                    }
                } else {
                    // A message with no comment list gets an empty one so the reply can be stored
                    // on it.
                    comments = new ArrayList<>();
                    userMsg.setUmcs(comments);
                }

                // Name, link id and icon missing from the response are filled from the current
                // user so the new reply renders with its author.
                User currentUser = UserSession.getCurrentUser();
                if (isEmpty(reply.getU_name())) {
                    reply.setU_name(currentUser.getU_name());
                }

                if (isEmpty(reply.getU_linkid())) {
                    reply.setU_linkid(currentUser.getU_linkid());
                }

                if (isEmpty(reply.getU_icon())) {
                    reply.setU_icon(currentUser.getU_icon());
                }

                if (selectedComment != null) {
                    reply.setU_fromname(selectedComment.getU_name());
                }

                comments.add(reply);
                renderComments(userMsg, comments);
            }
        }
    }

    /**
     * A saved praise marks this row praised; a duplicate id only re-renders.
     */
    public void onEvent(CommentSaveCallback event) {
        // praised is set before the duplicate check, so a repeated save still leaves the row
        // praised.
        if (!compactMode && !event.isFailed() &&
            isEqual(event.request.getUm_id(), userMsg.getUm_id())) {
            praised = true;
            UserMsgComment reply = event.response;
            if (userMsg.getUmcs() == null) {
                userMsg.setUmcs(new ArrayList<UserMsgComment>());
            }
            for (UserMsgComment oc : userMsg.getUmcs()) {
                String ocId = oc.getUmc_id();
                if (isEqual(ocId, reply.getUmc_id())) {
                    renderComments(userMsg, userMsg.getUmcs());
                    return;
                }
            }

            if (isEmpty(reply.getU_name())) {
                reply.setU_name(UserSession.getCurrentUser().getU_name());
            }
            if (isEmpty(reply.getU_linkid())) {
                reply.setU_linkid(UserSession.getSessionLinkId());
            }
            if (isEmpty(reply.getU_icon())) {
                reply.setU_icon(UserSession.getCurrentUser().getU_icon());
            }

            userMsg.getUmcs().add(reply);
            renderComments(userMsg, userMsg.getUmcs());
        }
    }

    /**
     * Removes the deleted comment id from this row's list; the match uses only the comment id, so
     * rows without it simply re-render.
     */
    public void onEvent(CommentIdCallback event) {
        if (!compactMode) {
            if (!event.isFailed()) {
                // The container is hidden first so renderComments decides again whether any
                // comments remain to show it; praised is likewise recomputed from what remains.
                commentsContainerLayout.setVisibility(View.GONE);
                praised = false;
                String deleteUmcId = event.request.getUmc_id();
                if (userMsg.getUmcs() == null) {
                    userMsg.setUmcs(new ArrayList<UserMsgComment>());
                }
                List<UserMsgComment> cs = userMsg.getUmcs();
                for (UserMsgComment oc : cs) {
                    if (isEqual(deleteUmcId, oc.getUmc_id())) {
                        cs.remove(oc);
                        // Leaving the loop right after the removal avoids continuing to iterate a
                        // list that was just changed.
                        break;
                    }
                }
                renderComments(userMsg, userMsg.getUmcs());
            } else {
                // A failed delete shows the server's error message in a cancellable progress
                // overlay.
                SVProgressHUD.showErrorWithStatus(getContext(),
                    event.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
            }
        }
    }
}
