/*
 * Catches downloads started from the ad web view and opens the four listed video MIME types in an
 * external video player. Nothing happens unless the view is drawn. An untouched banner must first
 * be allowed to record a user interaction, which is then timestamped.
 */
package com.mobclix.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Download listener that detects video and launches the video player
 * properly.
 *
 */
class VideoDownloadListener implements DownloadListener {

	final WebAdView state;

	VideoDownloadListener(WebAdView state) {
		this.state = state;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			if(this.state.webView.drawn){
				if (!this.state.webView.touched && this.state.creative.adView != null) {
					if (this.state.creative.adView.currentAd.isInteractive() && Mobclix.getInstance().canRecordInteraction(this.state.creative.adView.currentAd.adKey)) {
						this.state.creative.adView.userInteracted = true;
						MobclixAdView.interactionTimes.put(this.state.creative.adView.currentAd.adKey, System.currentTimeMillis());
					} else {
						return;
					}
				}
				if (mimetype.equals("video/mp4") || mimetype.equals("video/3gp") || mimetype.equals("video/m4v") || mimetype.equals("video/quicktime")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					this.state.creative.adView.getContext().startActivity(intent);
				}
			}
		} catch (Exception e) {}
	}
}
