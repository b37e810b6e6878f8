/*
 * Applies a loaded bitmap as the ad view's background and then signals the creative's handler.
 */
package com.mobclix.android.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

class AdBackgroundHandler extends RecyclingHandler {

	final HeaderBodyView adView;

	AdBackgroundHandler(HeaderBodyView adView) {
		this.adView = adView;		
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.bitmap != null) {
			adView.bgDrawable = new BitmapDrawable(bitmap);
			adView.setBackgroundDrawable(adView.bgDrawable);
		}
		// Sent even when no bitmap arrived, so the creative is signalled whether or not loading
		// worked.
		adView.getCreative().handler.sendEmptyMessage(0);
	}
};
