/*
 * Keeps the latest position the phone reports. The constructor asks for updates from each of the
 * GPS and network providers that is switched on, and takes a starting position from the first of
 * them that has a last known fix; onLocationChanged replaces that position afterwards. The getters
 * read this shared location, and canGetLocation tells whether any provider was on.
 */
package com.bratetix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

// The phone's position from its LocationManager: the GPS or network provider, the last known fix and its updates
public class GPSTracker implements LocationListener {

	/**
	 * One minute in milliseconds (1000 * 60 = 60000), the shortest interval between updates passed
	 * to requestLocationUpdates.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context mContext;
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				// Set as soon as any provider is on, even when neither has a known fix yet.
				canGetLocation = true;
				locationManager.requestLocationUpdates(provider,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				// Only filled when the GPS provider gave nothing, so a GPS fix wins over a network
				// one; a null here is left for the next provider or for onLocationChanged.
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		// With no fix this gives 0, the same value a real fix on the equator gives; StartTest
		// treats a 0,0 fix as no fix.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	public void showSettingsAlert() {
		showSettingsAlert("GPS is not enabled. Do you want to go to settings menu?");
	}

	public void showUploadSettingsAlert() {
		showSettingsAlert("GPS is needed to upload the progress. Do you want to go to settings menu?");
	}

	/**
	 * Both public alerts use this dialog; Settings opens the system location-source settings from
	 * mContext, and Cancel only closes it.
	 */
	private void showSettingsAlert(String message) {
		new AlertDialog.Builder(mContext).setTitle("GPS settings")
				.setMessage(message)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("Cancel", null).show();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	/**
	 * Provider changes are ignored, so canGetLocation keeps the value the constructor gave it.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
