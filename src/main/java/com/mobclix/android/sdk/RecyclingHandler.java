/*
 * Handler that holds a bitmap and a tag. By default each message recycles the held bitmap, while
 * the image and list subclasses override handleMessage to use the bitmap instead.
 */
package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class RecyclingHandler extends Handler{
	protected Bitmap bitmap = null;
	protected Object tag = null;
	
	public void setBitmap(Bitmap b){
		this.bitmap = b;
	}
	
	public void handleMessage(Message msg){
		if (bitmap != null)
			bitmap.recycle();
	}
}
