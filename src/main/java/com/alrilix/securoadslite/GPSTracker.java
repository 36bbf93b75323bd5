/*
 * Subscribes itself at construction to every enabled location provider, then turns each fix into
 * calls on its MPTLSound parent. It first asks for the six-slot result of isCameraNearBy. It then
 * shows the nearest place and the next ones, and passes slots 3 to 5 to updateLocation for the
 * screens that follow the fixes. setParent must be called before the first fix, since
 * onLocationChanged uses the parent without a check. The latest fix is also what getLatitude and
 * getLongitude return.
 */
package com.alrilix.securoadslite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Listens to the GPS (and the network provider where it is on) and hands each fix to the parent:
 * the nearest places ahead, the next four and the places for the screens that registered.
 */
public class GPSTracker implements LocationListener {

	private final Context context;
	private Location location;
	private MPTLSound parent;
	// geometry of the nearest place at the previous fix
	private String lastGeom;
	/**
	 * Both flags are read once in the constructor, so canGetLocation does not follow providers
	 * switched on or off later.
	 */
	private boolean isGPSEnabled;
	private boolean isNetworkEnabled;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isGPSEnabled)
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		if (isNetworkEnabled)
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		// GPS is preferred and the network provider is the fallback. Both may be null, and the
		// getters then return 0 until a fix arrives.
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public void setParent(MPTLSound parent) {
		this.parent = parent;
	}

	public boolean canGetLocation() {
		return isGPSEnabled || isNetworkEnabled;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * The search area of isCameraNearBy opens towards heading + 90, counted counterclockwise from
	 * east as in Utils.getNewLocation. The fix's bearing is clockwise from north, so 360 minus it
	 * puts the area ahead.
	 */
	@Override
	public void onLocationChanged(Location fix) {
		location = fix;
		// Bearing 0, north, passes 360, and 360 + 90 = 450, which is 90 counterclockwise from
		// east: north. Bearing 90, east, passes 270, and 270 + 90 = 360: east, as AlertsTest's
		// eastward case expects.
		ArrayList<String[]> res = parent.isCameraNearBy(fix.getLongitude(), fix.getLatitude(), 360 - fix.getBearing());
		// A result of any other size is ignored, and the screen is left as it was.
		if (res.size() == 6) {
			String[] nearest = res.get(0);
			// With nothing nearest, only updateLocation runs, so following screens still update
			// while lastGeom keeps its old value.
			if (nearest != null) {
				// The new nearest geometry is compared with the one from the previous fix before
				// lastGeom is overwritten below. On the first fix lastGeom is null, which
				// AlertsTest shows gives false.
				boolean skip = parent.skipRecord(res.get(3)[0], lastGeom);
				// Speed goes from metres per second to km/h: 13.9 m/s becomes about 50.
				parent.showData(nearest[0], nearest[1], Double.parseDouble(nearest[2]), fix.getSpeed() * 3.6, skip);
				parent.setNext4(res.get(1), res.get(2));
				lastGeom = res.get(3)[0];
			}
			parent.updateLocation(res.get(3), res.get(4), res.get(5));
		}
	}
}
