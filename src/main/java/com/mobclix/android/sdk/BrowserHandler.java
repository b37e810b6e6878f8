package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that forwards its messages to the browser activity.
 *
 */
class BrowserHandler extends Handler {
	final MobclixBrowserActivity activity;

	BrowserHandler(MobclixBrowserActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The message content is ignored; each message triggers one call to handleBrowserMessage.
	 */
	@Override
	public void handleMessage(Message msg) {
		this.activity.handleBrowserMessage();
	}
}
