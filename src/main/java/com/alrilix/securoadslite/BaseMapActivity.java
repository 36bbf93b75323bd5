/*
 * Shared base of the map screens: it holds the GoogleMap found in the subclass layout and the
 * current place, and it moves the camera there. A subclass must call setup after setContentView,
 * because setup looks the MapView up by id. setup must also come before either centring method,
 * because both use googleMap.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

/**
 * What both map screens share: the map taken from their layout and centring it.
 */
public class BaseMapActivity extends Activity {

	protected GoogleMap googleMap;
	/**
	 * These start at 0,0 and change only when a GPS last known location is found, so with none the
	 * camera centres on the previous value.
	 */
	protected double currentLatitude;
	protected double currentLongitude;

	/**
	 * 0 takes the map of maplayout (R.id.map), 1 that of addtrapmaplayout (R.id.map1).
	 */
	protected void setup(int mapType) {
		MapView mapView = (MapView) findViewById(mapType == 0 ? R.id.map : R.id.map1);
		googleMap = mapView.getMap();
	}

	/**
	 * Without a last known location the current place stays where it was.
	 */
	protected void centerMapOnMyLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is consulted here, not the network provider.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
		}
		centerMapOnMyLocation(currentLatitude, currentLongitude);
	}

	protected void centerMapOnMyLocation(double latitude, double longitude) {
		// newLatLng moves only the centre and keeps the current zoom level.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
	}
}
