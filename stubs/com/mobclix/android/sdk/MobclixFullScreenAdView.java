package com.mobclix.android.sdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): a full-screen ad, never shown
 * here.
 */
class MobclixFullScreenAdView {
	Activity activity;
	int adWidth, adHeight;

	Activity getActivity() {
		return activity;
	}

	void adTouched() {
	}

	void onWebViewLoaded(CreativeWebView webView) {
	}
}
