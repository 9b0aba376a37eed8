/*
 * Keeps an ordered list of map markers and serves info-window contents for them. A marker's
 * position in that list is the index passed to the subclass's createInfoView, so subclasses keep
 * their per-marker data in a parallel list filled alongside addMarker.
 */
package com.ralvimex.fishery;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMarkerInfoAdapter implements AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener {

	private List<Marker> markers = new ArrayList<Marker>();

	private View infoWindowView;

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// A marker that was never added through addMarker has index -1 and gets no contents.
		return indexOf(marker) < 0 ? null : createInfoView(indexOf(marker),
				infoWindowView);
	}

	public abstract View createInfoView(int index, View convertView);

	public final int indexOf(Marker marker) {
		return markers.indexOf(marker);
	}

	public final List<Marker> getMarkers() {
		return markers;
	}

	public void clearMarkers() {
		for (Marker marker : markers) {
			marker.hideInfoWindow();
			marker.remove();
		}
		markers.clear();
	}

	protected final void addMarker(Marker marker) {
		this.markers.add(marker);
	}
}
