/*
 * Reacts to the first fine location fix, mirroring the coarse listener. It cancels and clears the
 * MobclixLocation timer, passes the fix to its listener, then removes both this listener and the
 * coarse one from the location manager. Each phase has its own catch, so an exception from the
 * callback still lets updates be removed.
 */
package com.mobclix.android.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class FineLocationListener implements LocationListener {
    
    final MobclixLocation location;
    
    FineLocationListener(MobclixLocation location) {
        this.location = location;
    }

	@Override
	public void onLocationChanged(Location newLocation) {
		try {
            if (location.timer != null) {
                location.timer.cancel();
                location.timer.purge();
                location.timer = null;
            }
            location.listener.onLocationReceived(newLocation);
        } catch (Exception e) {
        }

        try {
            location.locationManager.removeUpdates(this);
            location.locationManager.removeUpdates(location.coarseListener);
        } catch (Exception e) {
        }
	}

	/**
	 * Provider and status callbacks are deliberately empty; only a fix matters.
	 */
	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
    
}
