/*
 * Handler that refreshes its creative whenever any message arrives, on the thread whose looper it
 * was built on, and swallows anything refresh throws.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

class CreativeRefreshHandler extends Handler {
	final MobclixCreative creative;
	CreativeRefreshHandler(MobclixCreative creative_) {
		super();
		creative = creative_;
	}
	
	@Override
	public void handleMessage(Message message) {
		try {
			creative.refresh();
		} catch (Exception e) {;};
	}
}
