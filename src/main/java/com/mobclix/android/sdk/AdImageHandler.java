/*
 * Shows a loaded bitmap in the ad view's left icon, then signals the creative's handler whether or
 * not a bitmap arrived.
 */
package com.mobclix.android.sdk;

import android.os.Message;

class AdImageHandler extends RecyclingHandler {
	final HeaderBodyView adView;
	AdImageHandler(HeaderBodyView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.bitmap != null) {
			adView.leftIconView.setImageBitmap(bitmap);
		}
		adView.getCreative().handler.sendEmptyMessage(0);
	}
};
