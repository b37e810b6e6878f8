package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * View used by {@link MobclixAdView}: when a refresh is pending, the next
 * call to {@link #onDraw(Canvas)} asks Mobclix to refresh the ads and
 * clears the pending flags.
 *
 */
class AdRefreshView extends View {
	
	boolean pendingClick = false;
	boolean pendingRefresh = false;
	
	public AdRefreshView(Context context) {
		super(context);
	}
	
	void reset() {
		pendingClick = false;
		pendingRefresh = false;
	}
	
	boolean isPendingClick() {
		return pendingClick;
	}
	
	boolean isPendingRefresh() {
		return pendingRefresh;
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// A refresh is triggered at most once per pending request, because the flags are cleared
		// right after.
		if (pendingRefresh) {
			Mobclix.getInstance().refreshAds();
			pendingClick = false;
			pendingRefresh = false;
		}
	}
}
