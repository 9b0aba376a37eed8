/*
 * Builds a product list row in code. build creates the view and calls onFinishInflate, which
 * inflates layout_product_item into this view once and then fires this view's notifier. The
 * notifier calls onViewChanged, which looks up each child into the fields of ProductItemView,
 * hooks the go-see button to openProduct, and resets every child to its unbound look. The
 * constructor only registers this view as a listener, so the lookups wait until the layout exists.
 */
package com.ralvimex.mine.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedProductItemView
        extends ProductItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate, so a second onFinishInflate call neither inflates the layout again nor
     * reruns the lookups; it only reaches the base method.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private GeneratedProductItemView(Context context) {
        super(context);

        // The static notifier is swapped to this view's own only for the register call, and the
        // previous one is put back, so the listener lands in viewChangedNotifier and no other
        // notifier is touched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProductItemView build(Context context) {
        GeneratedProductItemView view = new GeneratedProductItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public final void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.layout_product_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        originalPriceText = (TextView) hasViews.findViewById(R.id.p_original_price);
        timeLimitText = (TextView) hasViews.findViewById(R.id.p_timelimit);
        nameText = (TextView) hasViews.findViewById(R.id.p_name);
        productLayout = (LinearLayout) hasViews.findViewById(R.id.ll_p);
        evaluationText = (TextView) hasViews.findViewById(R.id.p_evaluation);
        priceText = (TextView) hasViews.findViewById(R.id.p_price);
        limitLayout = (LinearLayout) hasViews.findViewById(R.id.ll_xianshi);
        productImage = (ImageView) hasViews.findViewById(R.id.p_image);
        currentPriceText = (TextView) hasViews.findViewById(R.id.p_current_price);
        recommendBadge = (ImageView) hasViews.findViewById(R.id.p_tuijian);
        limitView = hasViews.findViewById(R.id.v_xianshi);
        View view_btnGotosee = hasViews.findViewById(R.id.btn_gotosee);
        // The button is looked up only to attach its listener; a layout without it gets no
        // listener.
        if (view_btnGotosee != null) {
            view_btnGotosee.setOnClickListener(new ProductItemClickListener(this));
        }
        // Runs after all lookups, since resetViews touches every field they fill.
        super.resetViews();
    }
}
