package com.mobclix.android.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the SDK's bundled images. It has
 * none, so callers draw their own close button.
 */
class MobclixAssets {
	static Bitmap getCloseImage() {
		return null;
	}
}
