package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that triggers a refresh on the shared Mobclix controller.
 *
 */
class RefreshHandler extends Handler {
	/**
	 * Every message, whatever its content, triggers one refresh.
	 */
	@Override
	public void handleMessage(Message msg) {
		Mobclix.controller.refresh();
	}
}
