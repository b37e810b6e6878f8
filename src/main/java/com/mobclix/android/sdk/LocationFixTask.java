package com.mobclix.android.sdk;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

/**
 * Checks location and returns found location to MobclixLocation
 */
class LocationFixTask extends TimerTask{
	/**
	 * The location object this task will check for the current location
	 */
	final MobclixLocation owner;
	
	/**
	 * Constructor
	 * 
	 * @param locationObject The location object we want to check for the current location
	 */
	LocationFixTask(MobclixLocation locationObject) {
		this.owner = locationObject;
	}
	
    @Override
    public void run() {
        try {
            Location gpsLocation = null;
            Location networkLocation = null;
            // Only providers marked enabled are queried; either result may still be null.
            if(owner.gpsEnabled) gpsLocation= owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(owner.networkEnabled) networkLocation = owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // With both fixes the newer timestamp wins; equal times go to the network fix.
            if(gpsLocation != null && networkLocation != null){
                if(gpsLocation.getTime() > networkLocation.getTime()){
                    owner.callback.onLocationReceived(gpsLocation);
                }else{
                    owner.callback.onLocationReceived(networkLocation);
                }
            }else{
                // Unless an exception occurs, the callback gets exactly one call per run, with
                // null when neither provider has a fix.
                if(gpsLocation != null) owner.callback.onLocationReceived(gpsLocation);
                else if(networkLocation != null) owner.callback.onLocationReceived(networkLocation);
                else owner.callback.onLocationReceived(null);
            }
        }catch (Exception e){}
	}
}
