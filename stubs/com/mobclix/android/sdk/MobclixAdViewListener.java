package com.mobclix.android.sdk;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): what an app implements to hear
 * about its banner.
 */
public interface MobclixAdViewListener {
	String keywords();
	void onSuccessfulLoad(MobclixAdView adView);
	void onFailedLoad(MobclixAdView adView, int errorCode);
	void onCustomAdTouchThrough(MobclixAdView adView, String value);
	String query();
	void onAdClick(MobclixAdView adView);
	boolean onOpenAllocationLoad(MobclixAdView adView, int code);
}
