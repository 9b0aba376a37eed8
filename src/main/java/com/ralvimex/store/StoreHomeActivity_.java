/*
 * Concrete store home screen built on StoreHomeBaseActivity. onCreate sets the layout, and the
 * overridden setContentView methods then fire onViewChanged. That method binds views and click
 * listeners, hides the detail views, and fills them from a sticky StoreDetailCallback if one was
 * posted. The nested builder starts the activity from a support fragment, a platform fragment, an
 * activity or a plain context, in that order of preference.
 */
package com.ralvimex.store;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.view.BorderScrollView;

import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.geo.DistanceFormatter;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.util.ImageLoaderHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreHomeActivity_ extends StoreHomeBaseActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static StoreHomeActivityBuilder intent(Context context) {
        return new StoreHomeActivityBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, a back key press with no repeat calls onBackPressed before the
        // default handling. Both branches end in the superclass onKeyDown.
        boolean result = false;
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around the superclass onCreate. setContentView later
        // notifies the instance's own notifier directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set, so this comes before both the
        // superclass onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_store_home);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any way of setting the content binds the
        // views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneView = ((TextView) hasViews.findViewById(R.id.s_phone));
        // The scroll view's id comes from the in.srain.cube resources, not the app's own R.
        scrollView = ((BorderScrollView) hasViews.findViewById(in.srain.cube.R.id.scrollView));
        rangeView = ((TextView) hasViews.findViewById(R.id.s_range));
        iconView = ((ImageView) hasViews.findViewById(R.id.s_icon));
        titleBar = hasViews.findViewById(R.id.title_bar);
        addressView = ((TextView) hasViews.findViewById(R.id.s_address));
        nameView = ((TextView) hasViews.findViewById(R.id.s_name));
        {
            // Each listener is attached only when the layout contains the button, so a missing
            // button is skipped silently.
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new BackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_navigation);
            if (view != null) {
                view.setOnClickListener(new NavigationClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.route);
            if (view != null) {
                view.setOnClickListener(new RouteClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_more);
            if (view != null) {
                view.setOnClickListener(new MoreClickListener(this));
            }
        }
        initBaseViews();
        // Scroll changes come back to this activity, and onScrollChanged uses them to set the
        // title bar color.
        scrollView.setOnScrollChangedListener(this);
        // The detail views stay hidden until a store is available, so opening the screen without a
        // sticky event shows no empty fields.
        iconView.setVisibility(View.INVISIBLE);
        nameView.setVisibility(View.INVISIBLE);
        addressView.setVisibility(View.INVISIBLE);
        rangeView.setVisibility(View.INVISIBLE);
        phoneView.setVisibility(View.INVISIBLE);
        EventBus eventBus = EventBus.getDefault();
        StoreApi.StoreDetailCallback detailEvent = eventBus
                .getStickyEvent(StoreApi.StoreDetailCallback.class);
        if (detailEvent != null) {
            // The sticky event is removed once read, so a later opening does not show the same
            // store again.
            eventBus.removeStickyEvent(detailEvent);
            // The store is kept so that openStoreMap can post it on to the map screen.
            store = detailEvent.response;
            ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(store.getS_icon()), iconView);
            iconView.setVisibility(View.VISIBLE);
            String name = store.getS_name();
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
            addressView.setText(store.getS_address());
            addressView.setVisibility(View.VISIBLE);
            String range = store.getS_range();
            // The range is stored as text. It is parsed to a number before DistanceFormatter
            // formats it.
            rangeView.setText(DistanceFormatter.formatDistance(NumberUtils.toDouble(range)));
            rangeView.setVisibility(View.VISIBLE);
            phoneView.setText(store.getS_phone());
            phoneView.setVisibility(View.VISIBLE);
        }

    }

    public static final class StoreHomeActivityBuilder
            extends
            ActivityIntentBuilder<StoreHomeActivityBuilder> {
        private android.support.v4.app.Fragment fragmentSupport_;

        private Fragment fragment_;

        public StoreHomeActivityBuilder(Context context) {
            super(context, StoreHomeActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context. A plain context cannot return a result, so it falls back to startActivity
            // and ignores requestCode. Options are passed only on Jelly Bean and later.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                        lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
}
