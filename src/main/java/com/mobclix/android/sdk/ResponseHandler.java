/*
 * Stores a refresh result on the owning AdLoader, either the body on success or an empty string on
 * failure. It then sends empty message 0 to the handler of the loader's owner.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Response handler, awaits response from the refresh thread.
 * 
 *
 */
class ResponseHandler extends Handler {
	final AdLoader owner;
	
	ResponseHandler(AdLoader owner_) {
		super();
		owner = owner_;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String type = msg.getData().getString("type");
		// Any other type leaves response unchanged but still sends the notification; a missing
		// type throws here.
		if (type.equals("success")) {
			owner.response = msg.getData().getString("response");
		} else if (type.equals("failure")) {
			owner.response = "";
		}
		owner.owner.handler.sendEmptyMessage(0);
	}
}
