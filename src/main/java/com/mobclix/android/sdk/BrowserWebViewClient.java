/*
 * Keeps http, https and scheme-less links in the same web view, and hands links with any other
 * scheme to the system as an ACTION_VIEW intent.
 */
package com.mobclix.android.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
	final BrowserLayout browser;
	BrowserWebViewClient(BrowserLayout browser) {
		this.browser = browser;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// For example, "tel:123" has the scheme tel and goes to an intent, while a relative link
		// parses with a null scheme and loads here.
		if (uri.getScheme() == null || uri.getScheme().equals("http") || uri.getScheme().equals("https") ) {
			view.loadUrl(url);
		}
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			// A scheme that no installed app handles leaves the page as it is.
			try {
				browser.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
		// Returning true tells WebView that the URL was handled here, which is why the http case
		// is loaded explicitly above.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}
};
