/*
 * Subclass that prepares UserAddressEditActivity before and after its layout. onCreate creates
 * userMarkers and reads the launch extras, then swaps in its own view-changed notifier around
 * super.onCreate and sets the layout. Each setContentView override notifies, which runs
 * onViewChanged. onViewChanged finds the address text and map, binds the four buttons, starts the
 * map with the saved state, points the map and geocoder callbacks at the activity, and places the
 * centre marker and camera. The builder's editMode, address, lat and lng methods write the extras
 * that readIntentExtras reads.
 */
package com.ralvimex.user;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.ralvimex.fishery.UserMarkerInfoAdapterFactory;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires UserAddressEditActivity: the map at the point handed in (or at the current location,
 * which is then asked for), its listeners, the geocoder and the centre marker.
 */
public final class UserAddressEditActivity_ extends UserAddressEditActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	/** The point handed in by the caller, as strings; empty when the caller has none. */
	private String initialLat, initialLng;

	public static UserAddressEditIntentBuilder intent(Context context) {
		return new UserAddressEditIntentBuilder(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		userMarkers = UserMarkerInfoAdapterFactory.create(this);
		// Extras are read before super.onCreate and the layout, so initialLat and initialLng are
		// set when onViewChanged picks the start point.
		readIntentExtras();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_user_address_edit2);
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "editMode" extra is stored in isFixedMode; when the key is missing, isFixedMode
			// keeps its current value as the default.
			isFixedMode = extras.getBoolean("editMode", isFixedMode);
			initialAddress = extras.getString("address");
			initialLat = extras.getString("lat");
			// A missing address, lat or lng key yields null, while an absent bundle leaves all of
			// them at their prior values.
			initialLng = extras.getString("lng");
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * All three setContentView overloads notify, so whichever one is used, onViewChanged runs
	 * after the views exist.
	 */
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

	/**
	 * Ids not present in the layout are skipped and left without a click listener.
	 */
	private void click(HasViews hasViews, int id, View.OnClickListener listener) {
		View view = hasViews.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		addressText = (TextView) hasViews.findViewById(R.id.addressText);
		mapView = (MapView) hasViews.findViewById(R.id.mapView);
		click(hasViews, R.id.cancel, new CancelClickListener(this));
		click(hasViews, R.id.address_confirm, new ConfirmClickListener(this));
		click(hasViews, R.id.locateButton, new LocateClickListener(this));
		click(hasViews, R.id.address_edit, new EditAddressClickListener(this));
		initBaseViews();
		// The MapView gets onCreate with the saved state before getMap is called on the next line.
		mapView.onCreate(savedState.get());
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// The activity receives camera changes, map touches and marker clicks, and the line after
		// next also makes it the geocoder's result listener.
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapTouchListener(this);
		aMap.setOnMarkerClickListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Both strings must be non-empty to use the handed-in point. Example: lat "30.5" with lng
		// "" is treated as no point, so the map starts at LocationHelper.lastLatLng.
		boolean pointGiven = !StringUtils.isEmpty(initialLat) && !StringUtils.isEmpty(initialLng);
		LatLng start = pointGiven ? new LatLng(NumberUtils.toDouble(initialLat), NumberUtils.toDouble(initialLng))
				: LocationHelper.lastLatLng;
		// The same start is also kept as a LatLonPoint, the point type the geocoder search uses.
		centerPoint = new LatLonPoint(start.latitude, start.longitude);
		centerMarker = aMap.addMarker(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.me)));
		// The camera jumps to the start point at zoom level 14 without animation.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 14));
		addressText.setText(initialAddress);
		EventBusHelper.register(this);
		// locate is called last, after the marker, the camera, the address text and the EventBus
		// registration are all in place.
		if (!pointGiven) {
			locate();
		}
	}

	public static final class UserAddressEditIntentBuilder
			extends ActivityIntentBuilder<UserAddressEditIntentBuilder> {

		public UserAddressEditIntentBuilder(Context context) {
			super(context, UserAddressEditActivity_.class);
		}

		public UserAddressEditIntentBuilder editMode(boolean editMode) {
			return super.extra("editMode", editMode);
		}

		public UserAddressEditIntentBuilder address(String address) {
			return super.extra("address", address);
		}

		public UserAddressEditIntentBuilder lat(String lat) {
			return super.extra("lat", lat);
		}

		public UserAddressEditIntentBuilder lng(String lng) {
			return super.extra("lng", lng);
		}

		@Override
		public void startForResult(int requestCode) {
			// An Activity gets a result. Any other context on API 16 or later starts with
			// lastOptions, older ones without them, and in both cases the request code is lost.
			if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				context.startActivity(intent, lastOptions);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
