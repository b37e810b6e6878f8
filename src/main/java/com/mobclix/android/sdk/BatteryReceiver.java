/*
 * Copies the battery level from a received broadcast into the Mobclix instance, then unregisters,
 * so only one reading is taken; a missing level extra gives 0.
 */
package com.mobclix.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once it receives battery updates, update the Mobclix variable.
 *
 */
class BatteryReceiver extends BroadcastReceiver {

	final Mobclix mobclix;
	
	BatteryReceiver(Mobclix mobclix) {
		this.mobclix = mobclix;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			this.mobclix.batteryLevel = intent.getIntExtra("level", 0);
			context.unregisterReceiver(this);
		} catch (Exception e) {}
	}
}
