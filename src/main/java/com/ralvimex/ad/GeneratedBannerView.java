/*
 * Builds a BannerView in code. create constructs the view and calls onFinishInflate, which
 * inflates the banner layout into it once and notifies onViewChanged to bind the pager, the
 * indicator and a new adapter. autoScroll becomes a four-second post on a main-looper Handler; its
 * BannerRunnable runs the base step, which calls autoScroll again, so the banner keeps turning
 * until it is detached.
 */
package com.ralvimex.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.PhotoPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedBannerView extends BannerView implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call from adding the layout again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private GeneratedBannerView(Context context) {
        super(context);
        // The listener is registered on this view's own notifier, and the previous notifier is
        // restored right away.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.notifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static BannerView create(Context context) {
        GeneratedBannerView instance = new GeneratedBannerView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void autoScroll() {
        this.handler_.postDelayed(new BannerRunnable(this), 4000L);
    }

    // Runs the base class scrolling logic once the delay has passed.
    void superAutoScroll() {
        super.autoScroll();
    }

    /** A banner taken off the screen (its screen closed, or the banner closed) stops turning. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending BannerRunnable on this handler.
        this.handler_.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.layout_banner_ad, this);
            this.notifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
        // The nearby tab's fragment pager has the same id: its pages must not be put in the banner.
        this.viewPager.setId(NO_ID);
        this.pageIndicator = (CirclePageIndicator) hasViews.findViewById(R.id.circlePageIndicator);
        this.adapter = new PhotoPagerAdapter();
        // setProducts fills this adapter, so the view must come from create before setProducts is
        // called.
        this.viewPager.setAdapter(this.adapter);
    }
}
