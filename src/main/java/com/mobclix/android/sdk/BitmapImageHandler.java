/*
 * Puts the delivered bitmap, if any, into the holder's image view, then signals the creative's
 * ready handler even when no bitmap came.
 */
package com.mobclix.android.sdk;

import android.os.Message;

class BitmapImageHandler extends RecyclingHandler {
	
	final ImageCreativeView holder;
	
	BitmapImageHandler(ImageCreativeView holder) {
		this.holder = holder;
	}
	
	public void handleMessage(Message msg){
		if(bitmap != null){
        	holder.imageView.setImageBitmap(bitmap);
        }
		holder.getCreative().readyHandler.sendEmptyMessage(0);
	}

}
