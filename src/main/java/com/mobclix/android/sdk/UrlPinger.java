/*
 * Sends a one-off GET to a URL with the Mobclix user agent. It ignores the response and any error,
 * and the finally block closes the connection on every path.
 */
package com.mobclix.android.sdk;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET request to a url.
 *
 */
class UrlPinger implements Runnable {
	final MobclixCreative creative;
	private String url;
	
	UrlPinger(MobclixCreative creative, String url) {
		this.creative = creative;
		this.url = url;
	}
	
	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection)(new URL(this.url)).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", Mobclix.getInstance().getUserAgent());
			connection.connect();
			return;
		} catch (Exception e) {
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
