/*
 * Shows a map with the own position and markers for other users. A location request, such as the
 * one the locate button makes, comes back as a LocationCallback event. On the first fix, the code
 * either shows one user taken from a sticky UserProfileCallback or asks UserApi for nearby users;
 * the NearbyUsersCallback reply is then turned into markers. After that, a camera move that
 * follows a touch drag reloads users around the new camera centre. Boolean flags shared by the
 * event handlers make the first-fix load, the camera follow and the fit-to-markers each run once
 * per trigger, and the MapView gets the activity's lifecycle calls forwarded.
 */
package com.ralvimex.fishery;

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
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.seltadex.entity.User;
import com.lidroid.xutils.util.LogUtils;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserApi.NearbyUsersCallback;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.NumberUtils;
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
@WindowFeature({Window.FEATURE_NO_TITLE})
public class FisheryMapActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
        AMap.OnMarkerClickListener {
    @ViewById
    MapView mapView;

    // Holds the saved state passed to onCreate without keeping the Bundle reachable through this
    // field alone.
    WeakReference<Bundle> bundleRef;
    AMap aMap;
    // Set by locate() so that the next successful fix animates the camera to the own position; it
    // is cleared after that one move.
    boolean followLocation;
    // Becomes true on the first successful fix, so the initial load (sticky profile or nearby
    // query) runs only once.
    boolean nearbyLoaded;
    // When true, the next addUserMarkers call selects the first marker and fits the camera around
    // all markers and the own position, then clears itself.
    boolean fitPending;
    // Set by a touch move and consumed by onCameraChangeFinish, so camera changes not preceded by
    // a drag, such as the locate animation, do not reload users.
    boolean cameraDragged;

    // Keeps the user-to-marker pairs that addUserMarkers fills; it also becomes the info window
    // click listener on the nearby branch of the first fix.
    @Bean
    UserMarkerInfoAdapter userMarkers;

    // Latest own position; null until the first successful location fix.
    private LatLng currentPosition;
    // Created on the first fix and only moved afterwards; onMarkerClick never selects it.
    private Marker myMarker;
    // Marker currently drawn with the pressed icon; reset to the normal icon when another marker
    // is clicked.
    private Marker selectedMarker;

    private void addUserMarkers(List<User> userList) {
        userMarkers.clearMarkers();
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            User user = userList.get(i);
            String latString = user.getU_lat();
            String lngString = user.getU_lng();
            double lat = NumberUtils.toDouble(latString);
            double lng = NumberUtils.toDouble(lngString);
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions options = new MarkerOptions().position(latLng).title(user.getU_name())
                    .snippet(user.getU_name()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_normal))
                    .draggable(false);
            Marker marker = aMap.addMarker(options);
            userMarkers.addUserMarker(user, marker);
        }
        // zoom once so that all users and the own position are visible
        if (fitPending) {
            fitPending = false;
            List<Marker> markerList = userMarkers.getMarkers();
            if (!markerList.isEmpty()) {
                // Selecting the first marker highlights it and opens its info window before the
                // camera moves.
                onMarkerClick(markerList.get(0));
            }
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (Marker m : markerList) {
                boundsBuilder.include(m.getPosition());
            }
            // Relies on currentPosition from an earlier fix; in the paths shown, user lists are
            // only requested after one.
            boundsBuilder.include(currentPosition);
            LatLngBounds bounds = boundsBuilder.build();
            // The second argument is the padding kept around the bounds.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            aMap.moveCamera(update);
        }
    }

    @Click(R.id.btn_back)
    public void onBackClick() {
        finish();
    }

    @Click(R.id.btn_location)
    public void locate() {
        // The fix itself is handled in onEvent(LocationCallback), which also dismisses this
        // progress HUD.
        followLocation = true;
        SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.GradientCancel);
        // The reply arrives as a LocationCallback event and is handled only if it matches this
        // activity.
        LocationHelper.requestLocationWithTag(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, R.anim.zoom_out);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtils.d("onCameraChange");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.d("onCameraChangeFinish");
        // Consuming the flag here means one drag leads to at most one reload.
        if (cameraDragged) {
            cameraDragged = false;
            LatLng latLng = cameraPosition.target;
            SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.GradientCancel);
            // UserApi takes longitude before latitude; the reply comes back through
            // onEvent(NearbyUsersCallback).
            UserApi.fetchNearbyUsers(latLng.longitude, latLng.latitude, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bundleRef = new WeakReference<Bundle>(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus stops further callbacks to the destroyed activity.
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LocationCallback event) {
        // Ignores location results that belong to other requesters.
        if (event.matches(this)) {
            SVProgressHUD.getInstance(this).dismiss();
            if (event.isFailed()) {
                SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            } else {
                AMapLocation location = event.response;
                currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                // The first fix creates the own marker and later fixes only move it, so it is
                // never duplicated.
                if (null == myMarker) {
                    MarkerOptions options = new MarkerOptions();
                    myMarker = aMap.addMarker(options.position(currentPosition)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.me)).draggable(true));
                } else {
                    myMarker.setPosition(currentPosition);
                }
                if (followLocation) {
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(currentPosition, 14);
                    aMap.animateCamera(update);
                    followLocation = false;
                }
                // first fix: show a pending single user if one was posted, otherwise load the nearby users
                if (!nearbyLoaded) {
                    nearbyLoaded = true;
                    UserProfileCallback callback = EventBus.getDefault().getStickyEvent(UserProfileCallback.class);
                    // Removing the sticky event before handling it keeps it from being delivered
                    // again later; the single user then goes through the same marker path as a
                    // nearby list.
                    if (callback != null) {
                        EventBus.getDefault().removeStickyEvent(callback);
                        onEvent(callback);
                    } else {
                        // Drag reloads and info-window clicks are wired up only on this branch, so
                        // a screen opened for a single user does not reload users when dragged.
                        aMap.setOnCameraChangeListener(this);
                        aMap.setOnInfoWindowClickListener(userMarkers);
                        SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.GradientCancel);
                        UserApi.fetchNearbyUsers(currentPosition.longitude, currentPosition.latitude, 10);
                    }
                }
            }
        }
    }

    // Dismisses the HUD shown by whichever call fetched the users; on success, the list replaces
    // all current markers.
    public void onEvent(NearbyUsersCallback event) {
        SVProgressHUD.getInstance(this).dismiss();
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
        } else {
            addUserMarkers(event.response);
        }
    }

    // Wraps the single user in a one-element list, so addUserMarkers leaves only that user's
    // marker on the map.
    public void onEvent(UserProfileCallback event) {
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
        } else {
            List<User> userList = new ArrayList<User>();
            userList.add(event.response);
            addUserMarkers(userList);
        }
    }

    // Swaps the pressed icon from the previous selection to the clicked marker and opens its info
    // window; a click on the own marker changes nothing. invalidate redraws the map so the icon
    // change shows.
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.equals(myMarker)) {
            if (null != selectedMarker) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_normal));
            }
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_press));
            selectedMarker = marker;
            marker.showInfoWindow();
            aMap.invalidate();
        }
        // Returns true for every marker, the own one included, marking the click as handled.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the MapView, as onResume, onSaveInstanceState and onDestroy do for
        // their calls.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only ACTION_MOVE counts as a drag; a plain tap leaves cameraDragged as it was.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                cameraDragged = true;
                break;
            default:
                break;
        }
    }
}
