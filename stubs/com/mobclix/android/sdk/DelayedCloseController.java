package com.mobclix.android.sdk;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the controller of an expanded ad,
 * never shown here.
 */
class DelayedCloseController {
	void dismiss(int delay) {
	}

	void resizeAd(int top, int left, int width, int height, int duration, ResizeAnimationListener listener) {
	}

	void release() {
	}
}
