/*
 * When a bitmap is loaded, sizes the owner's image view to the bitmap's width and height converted
 * by MobclixBrowserActivity.dp, fits the image centred, and shows it. The owner activity's handler
 * is signalled in every case, including when no bitmap arrived.
 */
package com.mobclix.android.sdk;

import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

class BrowserImageHandler extends RecyclingHandler {

	final BitmapCache owner;

	BrowserImageHandler(BitmapCache owner) {
		this.owner = owner;					
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			w = MobclixBrowserActivity.dp(owner.activity, w);
			h = MobclixBrowserActivity.dp(owner.activity, h);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,h);
			owner.imageView.setLayoutParams(params);
			owner.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			owner.imageView.setImageBitmap(bitmap);
		}
		owner.activity.handler.sendEmptyMessage(0);
	}
};
