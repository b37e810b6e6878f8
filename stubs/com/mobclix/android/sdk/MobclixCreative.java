package com.mobclix.android.sdk;

import android.os.Handler;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.Stack;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the creative built from a server
 * response. It builds no views and load() reports no ad.
 */
class MobclixCreative extends ViewFlipper {
	final MobclixAdView adView;
	String adKey;
	Handler handler, readyHandler, refreshHandler, completionHandler;
	Stack<Thread> imageLoaderQueue = new Stack<Thread>();
	int currentIndex = 0, viewCount = 0;
	boolean loop = false;
	Timer flipTimer;

	MobclixCreative(MobclixAdView adView, JSONObject data, boolean autoplay) {
		super(adView.getContext());
		this.adView = adView;
	}

	boolean load() {
		return false;
	}

	boolean isInteractive() {
		return false;
	}

	void adDisplayed() {
	}

	void adTouched() {
	}

	void refresh() {
	}

	class OpenAllocationPage extends CreativeView {
		View mmAdView;
		String resultString;
		int showCount = 0;

		OpenAllocationPage() {
			super(MobclixCreative.this);
		}

		class MMInvocationHandler {
			final OpenAllocationPage page = OpenAllocationPage.this;
		}
	}
}
