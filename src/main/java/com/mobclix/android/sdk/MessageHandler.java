/*
 * On any message, only signals the owner's creative to refresh by sending an empty message to its
 * refreshHandler.
 */
package com.mobclix.android.sdk;

import android.os.Message;

class MessageHandler extends RecyclingHandler {
	final BitmapCache owner;
	
	MessageHandler(BitmapCache bmap){
		this.owner = bmap;
	}
	@Override
	public void handleMessage(Message msg) {
	    owner.creative.refreshHandler.sendEmptyMessage(0);
	}
}
