/*
 * Keeps only the given web view and ignores fullScreen; callback returns an empty string, and
 * every other method does nothing.
 */
package com.mobclix.android.sdk;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the object a creative's JavaScript
 * talks to. It runs no script calls.
 */
class MobclixJavascriptInterface {
	final CreativeWebView webView;
	HashMap<Integer, Integer> permissions = new HashMap<Integer, Integer>();
	Overlay overlay;
	AdOverlay overlayView;
	Object pendingState, adController, expandedView;
	String photoCallback;
	PhotoUploadTask photoUploadTask;

	MobclixJavascriptInterface(CreativeWebView webView, boolean fullScreen) {
		this.webView = webView;
	}

	String callback(String function, String arguments, boolean quoted) {
		return "";
	}

	void calendarGetCalendars(String callback, String error) {
	}

	void contactsAddContact(String contact, String callback, String error) {
	}

	void contactsGetContact(String query, String callback) {
	}

	void checkPermissionsForUserInteraction(String callback, String error) {
	}

	void photoCanceled(String error) {
	}

	void adDidDisplay() {
	}

	void adFinishedResizing() {
	}

	void adWillContract() {
	}

	void pauseListeners() {
	}

	void reset() {
	}

	static class Overlay {
		boolean openedExternally = false;
		void apply(Object state) {
		}
	}
}
