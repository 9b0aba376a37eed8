/*
 * Lets the user pick an address on an AMap map and returns it to the caller with a city and
 * coordinates. centerPoint holds the selected coordinates and centerMarker shows them; camera
 * moves, device location results and marker taps all update this shared state. In fixed mode, a
 * camera move that follows a touch reverse-geocodes the new center into the address text.
 * Otherwise, a location fix loads nearby users as markers, and tapping one sets linkId and shows
 * that user's name. Each progress overlay opened before an async request is dismissed in the
 * matching result handler.
 */
package com.ralvimex.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.seltadex.entity.User;
import com.lidroid.xutils.util.LogUtils;
import com.ralvimex.activity.EditTextActivity_;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.fishery.UserMarkerInfoAdapter;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.util.LocationHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_user_address_edit2)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class UserAddressEditActivity extends BaseActivity
		implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	@ViewById
	TextView addressText;
	@ViewById
	MapView mapView;

	/**
	 * Keeps the bundle passed to onCreate without holding it strongly, so get() may return null
	 * once the bundle is collected.
	 */
	WeakReference<Bundle> savedState;

	AMap aMap;
	GeocodeSearch geocodeSearch;

	/**
	 * Coordinates that confirm returns. The camera-finish and location handlers update them in
	 * place without null checks, so the point must exist before those callbacks run.
	 */
	LatLonPoint centerPoint;
	/**
	 * Marker kept at the map center; onMarkerClick ignores taps on it.
	 */
	Marker centerMarker;

	@Bean
	UserMarkerInfoAdapter userMarkers;

	@Extra
	String initialName;
	@Extra
	String initialAddress;
	@Extra
	String initialCity;

	/**
	 * Returned as u_linkid; replaced whenever a user marker is selected.
	 */
	@Extra
	String linkId;
	/**
	 * When true, dragging the map writes the geocoded address into the text, and a location fix
	 * does not fetch nearby users.
	 */
	@Extra
	boolean isFixedMode;
	
	/**
	 * Set on the first touch and never cleared, so only camera moves after the user has touched
	 * the map can start a geocode.
	 */
	boolean touched;

	/**
	 * Default city returned unless an lbs fix or a reverse-geocode has supplied another.
	 */
	String city = "北京市";

	@Click(R.id.cancel)
	public final void cancel() {
		finish();
	}

	@Click(R.id.address_confirm)
	public final void confirm() {
		final Intent intent = new Intent();
		// The address is whatever the text view shows: typed, geocoded, or a tapped user's name.
		// The coordinates are sent as strings.
		final String address = addressText.getText().toString();
		intent.putExtra("u_linkid", linkId);
		intent.putExtra("address", address);
		intent.putExtra("city", city);
		intent.putExtra("lat", String.valueOf(centerPoint.getLatitude()));
		intent.putExtra("lng", String.valueOf(centerPoint.getLongitude()));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Click(R.id.locateButton)
	public final void locate() {
		SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Gradient);
		// Passes this activity as the tag. onEvent(LocationCallback) accepts only replies for
		// which matches(this) holds.
		LocationHelper.requestLocationWithTag(this, this);
	}

	@Click(R.id.address_edit)
	public final void editAddress() {
		final String currentAddress = addressText.getText().toString();
		// Request code 8 links the editor's reply to onActivityResult; the address is limited to
		// 100 characters.
		EditTextActivity_.intent(this).title("地址").maxLength(100).hint("请输入地址").text(currentAddress).startForResult(8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The text editor hands back the typed address as "text".
		if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
			addressText.setText(data.getStringExtra("text"));
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// The marker follows the camera while it moves, but centerPoint is left alone until the
		// move finishes.
		centerMarker.setPosition(cameraPosition.target);
		LogUtils.d("onCameraChange");
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		centerPoint.setLatitude(cameraPosition.target.latitude);
		centerPoint.setLongitude(cameraPosition.target.longitude);
		centerMarker.setPosition(cameraPosition.target);
		LogUtils.d("onCameraChangeFinish");

		// Geocodes only in fixed mode and only after a touch, so camera moves before any touch do
		// not start a query. The 200 is the search radius given to RegeocodeQuery.
		if (touched && isFixedMode) {
			SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Gradient);
			RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.savedState = new WeakReference<Bundle>(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is passed each lifecycle step (pause, resume, save, destroy) as the map
		// library requires.
		mapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(final LocationCallback callback) {
		// Ignores location replies meant for other requesters; the overlay opened by locate is
		// dismissed only for a matching reply.
		if (callback.matches(this)) {
			SVProgressHUD.getInstance(this).dismiss();
			if (callback.isFailed()) {
				SVProgressHUD.showErrorWithStatus(this, callback.errorMessage, SVProgressHUDMaskType.GradientCancel);
			} else {
				final AMapLocation location = callback.response;
				centerPoint.setLatitude(location.getLatitude());
				centerPoint.setLongitude(location.getLongitude());

				// Also kept as currentLatLng, which the nearby-users handler adds to the camera
				// bounds.
				currentLatLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
				centerMarker.setPosition(currentLatLng);
				CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(currentLatLng);
				aMap.animateCamera(cameraUpdate);

				LogUtils.d("onLocationChanged");

				// An lbs fix already carries the city. Any other provider needs a reverse-geocode,
				// which fills in the city, and in fixed mode the address, in onRegeocodeSearched.
				if ("lbs".equals(location.getProvider())) {
					city = location.getCity();	
				} else {
					SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Gradient);
					RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
					geocodeSearch.getFromLocationAsyn(query);
				}
				
				if (!isFixedMode) {
					SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Gradient);
					// Longitude is passed before latitude in this call.
					UserApi.fetchNearbyUsers(centerPoint.getLongitude(), centerPoint.getLatitude(), 10);
				}
			}
		}
	}

	public void onEvent(final UserApi.NearbyUsersCallback callback) {
		// Not filtered by requester, so any nearby-users reply on the bus is handled here.
		SVProgressHUD.getInstance(this).dismiss();
		if (!callback.isFailed()) {
			final List<User> users = callback.response;
			// Old markers are dropped before the new ones are added, so each reply replaces the
			// previous set.
			userMarkers.clearMarkers();
			int index = 0, count = users.size();
			while (index < count) {
				final User user = users.get(index);
				String latStr = user.getU_lat();
				String lngStr = user.getU_lng();
				double lat = NumberUtils.toDouble(latStr);
				double lng = NumberUtils.toDouble(lngStr);
				final LatLng pos = new LatLng(lat, lng);
				final Marker marker = aMap.addMarker(new MarkerOptions().position(pos).title(user.getU_name())
						.snippet(user.getU_name()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_normal))
						.draggable(false));
				// Registers the user with its marker so onMarkerClick can map a tapped marker back
				// to its user.
				userMarkers.addUserMarker(user, marker);
				index++;
			}

			List<Marker> markers = userMarkers.getMarkers();
			if (!markers.isEmpty()) {
				// Selects the first marker as if it were tapped, which sets linkId and the address
				// text before the user picks anything.
				onMarkerClick(markers.get(0));
			}
			
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			index = 0;
			count = markers.size();
			while (index < count) {
				builder.include(markers.get(index).getPosition());
				index++;
			}
			// Includes the current location so the fitted view shows the user as well as the
			// markers. With no markers, the bounds hold just this point.
			builder.include(currentLatLng);
			LatLngBounds bounds = builder.build();

			// The 10 is the padding around the bounds, in pixels.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		} else {
			SVProgressHUD.showErrorWithStatus(this, callback.errorMessage, SVProgressHUDMaskType.GradientCancel);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		SVProgressHUD.getInstance(this).dismiss();
		// Only rCode 0 with a non-empty result list moves the camera; every other outcome shows an
		// error overlay.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Uses only the first match and animates the camera to it at zoom level 14.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint point = address.getLatLonPoint();
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 14);
				aMap.animateCamera(cameraUpdate);
			} else {
				SVProgressHUD.showErrorWithStatus(this, "查询失败！", SVProgressHUDMaskType.GradientCancel);
			}
		} else {
			SVProgressHUD.showErrorWithStatus(this, "查询失败！", SVProgressHUDMaskType.GradientCancel);
		}
	}

	private Marker selectedMarker;
	private LatLng currentLatLng;

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Taps on the center marker change nothing, but returning true still consumes them, so the
		// map's default marker handling never runs.
		if (!marker.equals(centerMarker)) {
			if (selectedMarker != null) {
				// Restores the previous selection's normal icon so that only one marker shows the
				// pressed icon.
				selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_normal));
			}
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_press));
			selectedMarker = marker;
			User user = userMarkers.getUserByMarker(marker);
			// Every marker other than the center one must have been registered in userMarkers,
			// because the user found here is read without a null check.
			linkId = user.getU_linkid();
			addressText.setText(user.getU_name());
			aMap.invalidate();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		SVProgressHUD.getInstance(this).dismiss();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				// The address text changes only in fixed mode, while the city is updated in both
				// modes.
				if (isFixedMode) {
					addressText.setText(addressName);
				}
				city = result.getRegeocodeAddress().getCity();
			} else {
				SVProgressHUD.showErrorWithStatus(this, "定位失败！", SVProgressHUDMaskType.GradientCancel);
			}
		} else {
			SVProgressHUD.showErrorWithStatus(this, "定位失败！", SVProgressHUDMaskType.GradientCancel);
		}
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
	public void onTouch(MotionEvent event) {
		// Marks user interaction for onCameraChangeFinish; the flag is never reset here.
		this.touched = true;
	}

}
