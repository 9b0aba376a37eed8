/*
 * Requests location updates from the AMap LocationManagerProxy and turns each fix into a
 * LocationCallback posted on EventBus. The caller's tag travels as the callback's request, so
 * subscribers can filter by it. A fix at exactly 0,0 is replaced by the default coordinates, with
 * Beijing as province, city and district. Every non-null fix overwrites the shared lastLocation,
 * which starts at the defaults and so is usable before any fix.
 */
package com.ralvimex.util;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ralvimex.api.LocationCallback;

import de.greenrobot.event.EventBus;

/**
 * 地图位置定位助手类
 */
public final class LocationHelper {

	/**
	 * 获取位置信息
	 * 
	 * @param context
	 *            应用上下文环境
	 */
	public static void requestLocation(Activity context) {
		LocationListenerImpl listener = new LocationListenerImpl(null);
		startLocationUpdates(context, listener);
	}

	private static void startLocationUpdates(Activity context,
			AMapLocationListener listener) {
		LocationManagerProxy locationManagerProxy = LocationManagerProxy
				.getInstance(context);
		// 参数2：位置发生更新的间隔， 参数3：位置发生变化的间隔
		locationManagerProxy.requestLocationData(
				"lbs", -1, 0, listener);
	}

	/**
	 * 获取位置定位数据
	 * 
	 * @param context
	 *            应用上下文环境
	 * @param tag
	 *            自定义标记，可靠此值进行过滤
	 */
	public static void requestLocationWithTag(Activity context, Object tag) {
		LocationListenerImpl listener = new LocationListenerImpl(tag);
		startLocationUpdates(context, listener);
	}

	/**
	 * 系统给定的默认经纬度参数
	 */
	public static double defaultLatitude = 39.908689;
	public static double defaultLongitude = 116.39749;
	/**
	 * 默认地理位置点
	 */
	public static LatLonPoint defaultLocation = new LatLonPoint(
			defaultLatitude, defaultLongitude);

	/**
	 * 最近一次定位得到的位置点
	 */
	public static LatLonPoint lastLocation = new LatLonPoint(defaultLatitude,
			defaultLongitude);
	/**
	 * 用于地图
	 */
	public static LatLng lastLatLng = new LatLng(defaultLatitude,
			defaultLongitude);

	/**
	 * 经纬度定位位置监听器
	 */
	private static final class LocationListenerImpl implements
			AMapLocationListener {

		/**
		 * 
		 * @param tag
		 *            经纬度回调使用的tag
		 */
		public LocationListenerImpl(Object tag) {
			super();
			this.tag = tag;
		}

		/**
		 * 回调tag
		 */
		private Object tag;

		/**
		 * The android.location overload is left empty; results are handled only by the
		 * AMapLocation overload.
		 */
		@Override
		public final void onLocationChanged(Location location) {
		}

		@Override
		public final void onStatusChanged(String provider, int status,
				Bundle extras) {
		}

		@Override
		public final void onProviderEnabled(String provider) {
		}

		@Override
		public final void onProviderDisabled(String provider) {
		}

		@Override
		public final void onLocationChanged(AMapLocation location) {
			LocationCallback result = new LocationCallback();
			// A null fix posts an error with the tag and a null response, and leaves lastLocation
			// unchanged.
			if (location == null) {
				result.errorMessage = "定位失败，请稍后再试！";
			} else {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();

				// 定位结果无效时，使用默认经纬度
				if (latitude == 0.0 && longitude == 0.0) {
					location.setLatitude(defaultLatitude);
					location.setLongitude(defaultLongitude);
					location.setProvince("北京市");
					location.setDistrict("北京市");
					location.setCity("北京市");
				}

				// Re-read after the possible substitution, so lastLocation holds the coordinates
				// actually posted.
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				lastLocation.setLatitude(latitude);
				lastLocation.setLongitude(longitude);

			}
			result.request = tag;
			// The posted response is the same AMapLocation object, including any substituted
			// values.
			result.response = location;
			EventBus.getDefault().post(result);
		}
	}
}
