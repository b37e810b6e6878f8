package com.mobclix.android.sdk;

import java.lang.ref.SoftReference;

import org.apache.http.client.CookieStore;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the shared settings object the
 * SDK's files call. It turns every ad unit on with no server defaults and points ad requests at
 * adServer, a loopback address by default, so a request fails on this machine.
 */
class Mobclix {
	static final Mobclix sharedInstance = new Mobclix();
	static final Mobclix controller = sharedInstance;

	String adServer = "http://127.0.0.1:1/";
	int batteryLevel;
	String latitude, longitude;
	SoftReference webViewRef, browserWebViewRef, browserViewRef, overlayRef, videoWebViewRef, videoContainerRef;

	static Mobclix getInstance() {
		return sharedInstance;
	}

	static String getCookieString(String url) {
		return "";
	}

	static void storeCookies(CookieStore cookies, String url) {
	}

	int getStatus() {
		return 1;
	}

	boolean isAdUnitEnabled(String size) {
		return true;
	}

	boolean shouldAutoplay(String size) {
		return false;
	}

	boolean requiresUserInteraction(String size) {
		return true;
	}

	long getRefreshTime(String size) {
		return 0;
	}

	boolean canRecordInteraction(String adKey) {
		return false;
	}

	String getUserAgent() {
		return "";
	}

	void prepareRequest() {
	}

	void refresh() {
	}

	void refreshAds() {
	}
}
