package com.mobclix.android.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the location lookup for ad
 * targeting. It asks for no location.
 */
class MobclixLocation {
	Timer timer;
	LocationManager locationManager;
	LocationListener fineListener, coarseListener;
	boolean gpsEnabled = false, networkEnabled = false;
	LocationResult listener, callback;

	abstract static class LocationResult {
		public abstract void onLocationReceived(Location location);
	}
}
