/*
 * Builds and holds its state but shows nothing: handleAdFailure gives each non-null listener the
 * fixed code -503 whatever the suballocation, the listener set drops duplicates, and
 * handleAllocationResult, stopRefresh and the nested helpers' methods have empty bodies.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the banner view. It starts the
 * SDK's own request chain (CookieEnableRunnable, AdViewHandler, AdRefreshTask, RefreshTask,
 * AdResponseHandler) and shows no ad of its own; its listeners hear how the request ended.
 */
public class MobclixAdView extends RelativeLayout {
	static HashMap interactionTimes = new HashMap();

	final String size;
	HashSet<MobclixAdViewListener> listeners = new HashSet<MobclixAdViewListener>();
	boolean paused = false, destroyed = false, enabled = false, userInteracted = false;
	int autoplaySetting = -1, userInteractionSetting = -1;
	long refreshTime = 0, lastRequestTime = 0;
	float scale;
	AdRefreshView refreshView = null;
	AdViewHandler cookiesReadyHandler = new AdViewHandler();
	AdResponseHandler responseHandler = new AdResponseHandler();
	MobclixInstrumentation instrumentation = new MobclixInstrumentation();
	String instrumentationKey = "", rawResponse;
	CreativeList response;
	MobclixCreative creative, previousCreative, currentAd;
	ContentView contentView;
	CreativeWebView webView;
	EventReporter eventReporter;
	WebViewRegistry webViewRegistry;
	Handler pageLoadedHandler;

	MobclixAdView(Context context, AttributeSet attrs, String size) {
		super(context, attrs);
		this.size = size;
		cookiesReadyHandler.setViewRef(this);
		responseHandler.setViewRef(this);
		CookieEnableRunnable cookies = new CookieEnableRunnable();
		cookies.setAdView(this);
		new Thread(cookies).start();
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	void requestAd() {
		new Thread(new AdRefreshTask(responseHandler, this)).start();
	}

	String buildRequestUrl(String requestUrl) {
		return Mobclix.getInstance().adServer + requestUrl;
	}

	void handleAdFailure(String suballocation) {
		for (MobclixAdViewListener l : listeners) {
			if (l != null) l.onFailedLoad(this, -503);
		}
	}

	void handleAllocationResult(String result) {
	}

	void stopRefresh() {
	}

	void setAllowAutoplay(boolean allow) {
		autoplaySetting = allow ? 1 : 0;
	}

	void setRichMediaRequiresUserInteraction(boolean requires) {
		userInteractionSetting = requires ? 1 : 0;
	}

	void setRefreshTime(long time) {
		refreshTime = time;
	}

	static class ContentView extends FrameLayout {
		boolean attached = false, detached = true;
		ContentView(Context context) {
			super(context);
		}
	}

	static class EventReporter {
		String pendingEvent;
		void send() {
		}
	}

	static class WebViewRegistry {
		void unregister(WebAdView view) {
		}
	}
}
