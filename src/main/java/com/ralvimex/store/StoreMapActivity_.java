/*
 * Concrete store map screen built on StoreMapActivity. onCreate creates the marker info adapter
 * and sets the fishery map layout, and the overridden setContentView methods then fire
 * onViewChanged. That method binds the map view and buttons, registers on the event bus, resets
 * the loading flags, and creates the map from saved state. It then attaches marker, touch and
 * info-window handlers, hides the built-in controls, asks for a location and shows a progress
 * overlay. The builders start the activity from a context or a support fragment.
 */
package com.ralvimex.store;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreMapActivity_ extends StoreMapActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static StoreMapActivityBuilder intent(Context context) {
        return new StoreMapActivityBuilder(context);
    }

    public static StoreMapActivityBuilder intent(Fragment fragment) {
        return new StoreMapActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // storeMarkers is created before the superclass onCreate and before the view binding that
        // hands it to the map as the info-window adapter.
        storeMarkers = StoreMarkerInfoAdapter_.create(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_layout_fishery_map);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        mapView = ((MapView) hasViews.findViewById(R.id.mapView));
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view != null) {
                view.setOnClickListener(new StoreMapBackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_location);
            if (view != null) {
                view.setOnClickListener(new LocateClickListener(this));
            }
        }
        EventBusHelper.register(this);
        initBaseViews();
        // These flags are reset every time the views are bound, so each new content view starts in
        // its initial loading state.
        hasLoaded = false;
        pendingFit = true;
        userMoved = false;
        // The MapView is given its saved state through onCreate before getMap is called on it.
        mapView.onCreate(savedState.get());
        map = mapView.getMap();
        map.setOnMarkerClickListener(this);
        map.setOnMapTouchListener(this);
        map.setInfoWindowAdapter(storeMarkers);
        UiSettings uiSettings = map.getUiSettings();
        // The built-in location button and zoom controls are turned off; locating is done through
        // btn_location instead.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        pendingZoom = false;
        // The location request is tagged with this activity so its reply can be matched. The
        // progress overlay stays on screen while the request is pending.
        LocationHelper.requestLocationWithTag(this, this);
        com.bigkoo.svprogresshud.SVProgressHUD.showWithMaskType(this, com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

    }

    public static final class StoreMapActivityBuilder
            extends
            ActivityIntentBuilder<StoreMapActivityBuilder> {
        private android.app.Fragment fragment_;

        private Fragment fragmentSupport_;

        public StoreMapActivityBuilder(Context context) {
            super(context, StoreMapActivity_.class);
        }

        /**
         * The support fragment is kept so that startForResult delivers the result to the fragment
         * instead of to its activity.
         */
        public StoreMapActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), StoreMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context. A plain context falls back to startActivity, where requestCode is unused.
            // Options are passed only on Jelly Bean and later.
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
