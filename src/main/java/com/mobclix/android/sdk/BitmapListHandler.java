/*
 * Appends the delivered bitmap, when non-null, to the cache's list, then signals the cache owner's
 * completion handler in every case.
 */
package com.mobclix.android.sdk;

import android.os.Message;

class BitmapListHandler extends RecyclingHandler {
	
	final BitmapCache cache;
	
	BitmapListHandler(BitmapCache cache) {
		this.cache = cache;
	}
	
	public void handleMessage(Message msg){
		if (bitmap != null)
			cache.bitmaps.add(bitmap);
		cache.owner.completionHandler.sendEmptyMessage(0);
	}

}
