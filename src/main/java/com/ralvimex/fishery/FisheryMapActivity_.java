/*
 * Binds the fishery map screen to its layout and starts it. onCreate swaps in this instance's
 * notifier while the superclass runs, then sets the layout. Every setContentView form fires that
 * notifier, which calls onViewChanged. onViewChanged binds the map view and buttons, registers for
 * events, configures the map and then requests the current location behind a progress HUD. The
 * builder opens the screen from a context or from a fragment.
 */
package com.ralvimex.fishery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires the views and clicks for FisheryMapActivity and sets up the map once the layout is inflated.
 */
public final class FisheryMapActivity_ extends FisheryMapActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; it gathers the listeners registered while it is the current notifier
     * and calls them on each notifyViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static FisheryMapActivityBuilder createIntentBuilder(Context context) {
        return new FisheryMapActivityBuilder(context);
    }

    public static FisheryMapActivityBuilder intent(Fragment fragment) {
        return new FisheryMapActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, and that one is put back after
        // super.onCreate, so the swap covers only this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so the adapter already exists when onViewChanged hands it
        // to the map.
        userMarkers = UserMarkerInfoAdapterFactory.create(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored. This instance's own notifier still fires from
        // the override, so onViewChanged runs right here.
        setContentView(R.layout.activity_layout_fishery_map);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView form notifies, so the views are bound whichever form is used.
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
            // These null checks let a layout without the back or locate button still load.
            if (view != null) {
                view.setOnClickListener(new FisheryMapBackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_location);
            if (view != null) {
                view.setOnClickListener(new FisheryMapLocateClickListener(this));
            }
        }
        // Registered before the location is requested, so the reply is not missed.
        EventBusHelper.register(this);
        initBaseViews();
        // The three flags are reset before the map and the location request start, so every bind
        // begins from the same state.
        nearbyLoaded = false;
        fitPending = true;
        cameraDragged = false;
        // The map view gets onCreate, with the state held in bundleRef, before the map object is
        // taken from it.
        mapView.onCreate(bundleRef.get());
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setInfoWindowAdapter(userMarkers);
        UiSettings uiSettings = aMap.getUiSettings();
        // The map's own locate button and zoom controls are hidden; btn_location, wired above,
        // handles locating instead.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        // followLocation is cleared before the request goes out.
        followLocation = false;
        LocationHelper.requestLocationWithTag(this, this);
        // The HUD masks the screen while the location request started on the line above is
        // running.
        SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.GradientCancel);
    }

    public static final class FisheryMapActivityBuilder
            extends ActivityIntentBuilder<FisheryMapActivityBuilder> {
        private Fragment fragmentSupport_;

        public FisheryMapActivityBuilder(Context context) {
            super(context, FisheryMapActivity_.class);
        }

        public FisheryMapActivityBuilder(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), FisheryMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment-made builder starts through the fragment, so the result reaches the
            // fragment's onActivityResult. Otherwise an Activity context is used, and any other
            // context gets a plain start that returns no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
