/*
 * Shows stores as markers on an AMap map around the user's location. A location request tagged
 * with this activity comes back as a LocationCallback event. The first success either shows a
 * store left as a sticky detail event or starts a nearby-store fetch, and the resulting list event
 * becomes markers through addStoreMarkers. In the nearby case, a finger drag followed by the end
 * of a camera move fetches the stores around the new centre. Boolean flags carry intent between
 * the click, touch and event callbacks, and the MapView is given each lifecycle call the activity
 * gets.
 */
package com.ralvimex.store;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.Store;
import com.lidroid.xutils.util.LogUtils;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_layout_fishery_map)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StoreMapActivity extends BaseActivity implements
        AMap.OnMapTouchListener,
        AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    @ViewById
    MapView mapView;

    AMap map;

    WeakReference<Bundle> savedState;

    /**
     * Indicate the stores have been requested after the first successful location.
     */
    boolean hasLoaded;

    /**
     * Indicate the next loaded markers should be fitted into the camera.
     */
    boolean pendingFit;

    /**
     * Indicate the 'Locate' button is clicked, and zoom to self location
     * when request location successfully.
     */
    boolean pendingZoom;

    /**
     * Set when the user moved the camera.
     */
    boolean userMoved;

    /**
     * Self-position marker, added on the first fix and moved afterwards; marker clicks ignore it.
     */
    private Marker myMarker;
    /**
     * Last fix. The bounds fit always includes it, so it must be set before a fit runs.
     */
    private LatLng myLocation;

    private Marker selectedMarker;
    @Bean
    StoreMarkerInfoAdapter storeMarkers;

    @Override
    protected void onCreate(Bundle savedState) {
        this.savedState = new WeakReference<>(savedState);
        super.onCreate(savedState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle step forwarded so it can resume, pause, save and free
        // the map.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed from onStart to onStop, so the onEvent handlers run only while the activity
        // is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.btn_back)
    public final void back() {
        finish();
    }

    @Click(R.id.btn_location)
    public final void locate() {
        // Read by the next matching location result, which zooms to the user and then clears it.
        pendingZoom = true;

        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        // The request is tagged with this activity so onEvent can tell its reply apart from
        // replies asked for by store item views.
        LocationHelper.requestLocationWithTag(this, this);
    }

    /**
     * 定位成功或者失败的回调
     * 定位成功之后，进行服务器请求
     */
    public void onEvent(LocationCallback callback) {
        if (!callback.matches(this)) {
            return;
        }

        SVProgressHUD.getInstance(this).dismiss();
        if (callback.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, callback.errorMessage,
                    SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            AMapLocation aMapLocation = callback.response;
            this.myLocation = new LatLng(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude());
            // The first fix adds a draggable self marker; later fixes move that marker rather than
            // adding another.
            if (myMarker == null) {
                myMarker = map.addMarker(new MarkerOptions().position(myLocation)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.me))
                        .draggable(true));
            } else {
                myMarker.setPosition(myLocation);
            }

            if (pendingZoom) {
                // Zooms to level 14 on the fix, but only when the Locate button asked for it.
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(myLocation, 14);
                map.animateCamera(zoom);
                pendingZoom = false;
            }
            // Stores load once, on the first successful fix; later fixes only move the self marker
            // or zoom.
            if (!hasLoaded) {
                hasLoaded = true;

                // A store handed over as a sticky detail event is shown on its own. Removing the
                // event first means it is used only once.
                StoreApi.StoreDetailCallback detailCallback = EventBus.getDefault()
                        .getStickyEvent(StoreApi.StoreDetailCallback.class);
                if (detailCallback != null) {
                    EventBus.getDefault().removeStickyEvent(detailCallback);
                    onEvent(detailCallback);
                } else {
                    // Drag search and info-window clicks are wired only in the nearby case, so the
                    // single-store view never refetches when the camera moves.
                    map.setOnCameraChangeListener(this);
                    //infoWindows的监听
                    map.setOnInfoWindowClickListener(storeMarkers);

                    SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    // The same offset-0 search as the drag search, but for at most 10 stores
                    // around the user.
                    StoreApi.fetchNearbyStores(myLocation.latitude, myLocation.longitude, 0, 10);
                }
            }
        }
    }

    public void onEvent(StoreApi.StoreDetailCallback callback) {
        if (callback.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, callback.errorMessage,
                    SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            // Wrapping the single store in a list sends it through the same marker path as a
            // nearby result.
            List<Store> stores = new ArrayList<>();
            stores.add(callback.response);
            addStoreMarkers(stores);
        }
    }

    public void onEvent(StoreApi.StoreListCallback callback) {
        SVProgressHUD.getInstance(this).dismiss();
        if (callback.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, callback.errorMessage,
                    SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            List<Store> stores = callback.response;
            addStoreMarkers(stores);
        }
    }

    private void addStoreMarkers(List<Store> stores) {
        // Each load replaces the adapter's previous stores and markers instead of adding to them.
        storeMarkers.clearMarkers();

        for (int i = 0, len = stores.size(); i < len; ++i) {
            Store store = stores.get(i);
            String lat = store.getS_lat();
            String lon = store.getS_lng();
            double latValue = NumberUtils.toDouble(lat);
            double lonValue = NumberUtils.toDouble(lon);
            LatLng location = new LatLng(latValue, lonValue);
            Marker mark = map.addMarker(new MarkerOptions().position(location)
                    .title(store.getS_name())
                    .snippet(store.getS_name())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_normal))
                    .draggable(false));
            // Store and marker are appended together so the adapter can find a store by its
            // marker's index.
            storeMarkers.addStore(store, mark);
        }

        // The flag is cleared at once, so later loads leave the camera where the user put it.
        if (pendingFit) {
            pendingFit = false;

            List<Marker> markers = storeMarkers.getMarkers();
            if (!markers.isEmpty()) {
                onMarkerClick(markers.get(0));
            }

            // Show all markers and self location on map.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0, len = markers.size(); i < len; ++i) {
                builder.include(markers.get(i).getPosition());
            }
            // Adding myLocation keeps the bounds non-empty even when there are no store markers.
            builder.include(myLocation);
            LatLngBounds bounds = builder.build();
            // 10 is the padding in pixels around the bounds; moveCamera jumps there without
            // animating.
            CameraUpdate allFit = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            map.moveCamera(allFit);
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtils.d("onCameraChange");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.d("onCameraChangeFinish");
        // Only a drag sets this flag; the zoom and the bounds fit do not set it themselves.
        // Clearing it first gives one search per drag.
        if (userMoved) {
            userMoved = false;

            LatLng newZone = cameraPosition.target;
            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
            // Search around the dragged-to centre; offset 0, up to 100 results.
            StoreApi.fetchNearbyStores(newZone.latitude, newZone.longitude, 0, 100);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A click on the self marker changes nothing. Returning true in every case tells the map
        // the click has been handled.
        if (!marker.equals(myMarker)) {
            if (selectedMarker != null) {
                // Resetting the old selection first keeps the pressed icon on only one marker at a
                // time.
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_normal));
            }

            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_press));
            selectedMarker = marker;
            marker.showInfoWindow();
            map.invalidate();
        }
        return true;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Any move during a touch marks the next finished camera change as user-driven.
                userMoved = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the zoom_out animation plays as this activity exits.
        overridePendingTransition(-1, R.anim.zoom_out);
    }
}
