/*
 * Runs on a worker thread. It fetches an image with CookieHttpClient, decodes the response stream
 * with BitmapFactory and passes the bitmap to a RecyclingHandler.
 */
package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Loads an image on the background thread.
 *
 */
class ImageLoader implements Runnable {

	private String url;
	private Bitmap bitmap;
	private RecyclingHandler callback;
	
	/**
	 * Create an Image Loader
	 */
	ImageLoader(String url, RecyclingHandler callback) {
		this.url = url;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			CookieHttpClient httpClient = new CookieHttpClient(this.url);
			HttpResponse response = httpClient.executeRequest();
			HttpEntity entity = response.getEntity();
			this.bitmap = BitmapFactory.decodeStream(entity.getContent());
			entity.consumeContent();
			this.callback.setBitmap(this.bitmap);
		} catch (Throwable t) {}
		// Sent even when the download or decode fails, so the handler always gets a message; on
		// failure setBitmap was not called.
		this.callback.sendEmptyMessage(0);
	}
}
