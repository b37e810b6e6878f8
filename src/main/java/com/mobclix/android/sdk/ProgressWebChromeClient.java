/*
 * Passes the page load progress to the host activity's window progress bar, which runs from 0 to
 * 10000. Progress 45 becomes 4500.
 */
package com.mobclix.android.sdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final BrowserLayout browser;
	ProgressWebChromeClient(BrowserLayout browser) {
		this.browser = browser;
	}
	@Override
	public void onProgressChanged(WebView view, int progress){
		browser.hostActivity.setProgress(progress*100);  
	}
};
