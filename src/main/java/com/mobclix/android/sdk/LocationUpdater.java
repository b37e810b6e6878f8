/*
 * Stores each received location's latitude and longitude as decimal strings on the Mobclix
 * instance, ignoring any failure, such as a null location.
 */
package com.mobclix.android.sdk;

import android.location.Location;

/**
 * Receives location updates
 *
 */
class LocationUpdater extends MobclixLocation.LocationResult {
	final Mobclix mobclix;
	
	LocationUpdater(Mobclix mobclix) {
		this.mobclix = mobclix;
	}

	@Override
	public void onLocationReceived(Location location) {
		try {
			this.mobclix.latitude = Double.toString(location.getLatitude());
			this.mobclix.longitude = Double.toString(location.getLongitude());
		} catch (Exception e) {}
	}
}
