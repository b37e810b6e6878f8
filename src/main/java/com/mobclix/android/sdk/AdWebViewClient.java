/*
 * Reacts when the ad's page finishes loading and decides what happens to each navigation it
 * attempts. The first onPageFinished tells the banner's handler or the full-screen ad that the
 * page is ready, then sets finishedLoading, which later gates navigation. After loading, links are
 * followed only while the view is drawn, and for an untouched banner only if a user interaction
 * can be recorded. Allowed tel, mailto, sms, market and external links start ACTION_VIEW
 * activities and send the ad's pending event. Other links load in the same web view.
 */
package com.mobclix.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Default WebViewClient for an AdView
 *
 */
class AdWebViewClient extends WebViewClient {
	
	final WebAdView state;
	
	AdWebViewClient(WebAdView state) {
		this.state = state;
	}
	
    @Override
	public void onLoadResource (WebView view, String url) {}
	
	@Override
    public void onPageFinished (WebView view, String url) {
        // Flushes cookies set by the page to persistent storage.
        CookieSyncManager.getInstance().sync();
        // finishedLoading is false only before the first finish, so the ad view and the
        // full-screen ad are each notified once, even if later pages finish.
        if (!this.state.webView.finishedLoading && this.state.creative.adView != null) {
        	this.state.creative.adView.pageLoadedHandler.sendEmptyMessage(0);
        }
        if(!this.state.webView.finishedLoading && this.state.fullScreenAd != null) {
        	this.state.fullScreenAd.onWebViewLoaded(this.state.webView);
        }
        // Set after both checks; setting it first would stop either notification from firing.
        this.state.webView.finishedLoading = true;
    }
	
	@Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {
		try {			
			Uri uri = Uri.parse(url);
			
			// Loaded and drawn: allowed unless an untouched banner can't record an interaction.
			// Loaded but not drawn: every link is swallowed. Not loaded yet: falls through, so
			// links during the first load are still handled. Returning true stops the WebView from
			// loading the URL.
			if(this.state.webView.finishedLoading && this.state.webView.drawn){
				if (!this.state.webView.touched && this.state.creative.adView != null) {
					if (this.state.creative.adView.currentAd.isInteractive() && Mobclix.getInstance().canRecordInteraction(this.state.creative.adView.currentAd.adKey)) {
						this.state.creative.adView.userInteracted = true;
						MobclixAdView.interactionTimes.put(this.state.creative.adView.currentAd.adKey, System.currentTimeMillis());
					} else {
						return true;
					}
				}
			} else if(this.state.webView.finishedLoading) {
				return true;
			}
			
			if (uri.getScheme().equals("tel") || uri.getScheme().equals("mailto")) {
				if (this.state.creative.adView != null) {
					// Sets the reporter's pending event and sends it before another app opens.
					this.state.creative.adView.eventReporter.pendingEvent = "null";
					this.state.creative.adView.eventReporter.send();
				}
				if (this.state.webView.getJsInterface().overlay != null) {
					// Flags the overlay that this link was opened outside the web view.
					this.state.webView.getJsInterface().overlay.openedExternally = true;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.state.getContext().startActivity(intent);
			} else if (uri.getScheme().equals("sms")) {
				if (this.state.creative.adView != null) {
					this.state.creative.adView.eventReporter.pendingEvent = "null";
					this.state.creative.adView.eventReporter.send();
				}
				if (this.state.webView.getJsInterface().overlay != null) {
					this.state.webView.getJsInterface().overlay.openedExternally = true;
				}
				String[] equal_split = url.split(":");
				String newUrl = equal_split[0] + "://";
				for(int i = 1; i < equal_split.length; i++) {
					newUrl += equal_split[i];
				}
				
				uri = Uri.parse(newUrl);
				String body = uri.getQueryParameter("body");
			
				// The intent data keeps only the part before the first '?', here "sms:555". The
				// body travels as the sms_body extra, which is null when there is no body.
				String[] question_split = url.split("\\?");
				Uri smsUri = Uri.parse(question_split[0]);
				Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);
				smsIntent.putExtra("sms_body", body);
				this.state.getContext().startActivity(smsIntent);
				
			} else {
				try {
					// Market links open directly and return at once, skipping the new-window
					// logic. Any exception here is ignored, and the link falls through to that
					// logic.
					if(uri.getHost().equals("market.android.com") || uri.getScheme().equals("market")) {
						if (this.state.webView.getJsInterface().overlay != null) {
							this.state.webView.getJsInterface().overlay.openedExternally = true;
						}
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
						this.state.getContext().startActivity(marketIntent);						
						if (this.state.creative.adView != null) {
							this.state.creative.adView.eventReporter.pendingEvent = "null";
							this.state.creative.adView.eventReporter.send();
						}
						return true;						
					}
				} catch(Exception e) {}
				
				
				// The parameter is case-insensitive; when it is absent it becomes "", which counts
				// as neither yes nor no.
				String promptNewWindow = uri.getQueryParameter("shouldOpenInNewWindow");
				if (promptNewWindow == null) {
					promptNewWindow = "";
				} else {
					promptNewWindow = promptNewWindow.toLowerCase();
				}
				// With no overlay and the parameter absent, the link opens externally. With an
				// overlay and "YES", it also opens externally. With an overlay and the parameter
				// absent, or with "no" either way, it loads in the web view.
				if ((this.state.webView.getJsInterface().overlay == null && !promptNewWindow.equals("no")) || promptNewWindow.equals("yes")) {
					if (this.state.webView.getJsInterface().overlay != null) {
						this.state.webView.getJsInterface().overlay.openedExternally = true;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					this.state.getContext().startActivity(intent);
					if (this.state.creative.adView != null) {
						this.state.creative.adView.eventReporter.pendingEvent = "null";
						this.state.creative.adView.eventReporter.send();
					}
				} else {
					// Loaded here, and the return true below keeps the WebView from loading it a
					// second time.
					this.state.webView.loadUrl(url);
				}
			}
			
			return true;
		} catch (Exception e) {
			// Any failure, such as a URL with no scheme, which makes getScheme() null, returns
			// false so the WebView loads the URL itself.
			return false;		
		}
    }
}
