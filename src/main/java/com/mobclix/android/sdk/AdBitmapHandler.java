/*
 * Shows a loaded bitmap in the ad view's right icon, then signals the creative's handler whether
 * or not a bitmap arrived.
 */
package com.mobclix.android.sdk;

import android.os.Message;

class AdBitmapHandler extends RecyclingHandler {
	final HeaderBodyView adView;
	AdBitmapHandler(HeaderBodyView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.bitmap != null) {
			adView.rightIconView.setImageBitmap(bitmap);
		}
		adView.getCreative().handler.sendEmptyMessage(0);
	}
};
