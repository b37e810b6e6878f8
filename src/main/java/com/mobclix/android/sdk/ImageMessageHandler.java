/*
 * Shows a received bitmap in the owner's preview image view, if one is present, then asks the
 * creative to refresh through refreshHandler.
 */
package com.mobclix.android.sdk;

import android.os.Message;

class ImageMessageHandler extends RecyclingHandler{
	final BitmapCache owner;
	
	ImageMessageHandler(BitmapCache bmap){
	    this.owner = bmap;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    if(bitmap!=null)owner.previewImageView.setImageBitmap(bitmap);
	    owner.creative.refreshHandler.sendEmptyMessage(0);
	}
}
