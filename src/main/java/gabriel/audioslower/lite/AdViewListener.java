/*
 * Handles events from the main activity's banner ad view. A successful load shows the banner and
 * hides the offline placeholder image, while a failed load leaves both as they were. It also
 * supplies fixed targeting keywords and no query, and returns false for open allocation loads.
 */
package gabriel.audioslower.lite;

import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

/**
 * Mobclix advertisement listener
 * 
 */
class AdViewListener implements MobclixAdViewListener {
	final main activity;
	
	AdViewListener(main activity) {
		this.activity = activity;
	}
	
	public String keywords() {
		return "music,guitar,bass,drums,band,multimedia,entertainment,concert,show,game,keyboard";
	}

	public void onSuccessfulLoad(MobclixAdView adView) {
		activity.bannerAdView.setVisibility(View.VISIBLE);
		activity.bannerOfflineImage.setVisibility(View.GONE);
	}

	public void onFailedLoad(MobclixAdView adView, int errorCode) {
	}

	public void onCustomAdTouchThrough(MobclixAdView adView, String value) {
	}

	public String query() {
		return null;
	}

	public void onAdClick(MobclixAdView adView) {
	}

	public boolean onOpenAllocationLoad(MobclixAdView adView, int code) {
		return false;
	}

}
