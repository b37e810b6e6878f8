package com.mobclix.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a photo as JPEG and reports the outcome to the page. Clears jsInterface.photoUploadTask
 * when it finishes.
 */
class PhotoUploadTask implements Runnable {
	final MobclixJavascriptInterface jsInterface;
	private String photoPath;
	private String uploadUrl;
	PhotoUploadTask(MobclixJavascriptInterface jsInterface, String photoPath, String uploadUrl) {
		this.jsInterface = jsInterface;
		this.uploadUrl = uploadUrl;
		this.photoPath = photoPath;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {						
			File file = new File(photoPath);
			// decodeFile returns null for an unreadable file. The exception that follows lands in
			// the catch.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 50 on the 0–100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			URL url = new URL(uploadUrl);

			// Open a connection, set the request method to POST, set the poster data, and make the request.
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.connect();
			
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			// The body is the raw JPEG bytes, with no multipart framing and no content type set.
			bos.writeTo(dos);
			dos.flush();
			dos.close();
			bos.close();
			// Try to save a bit of memory
			System.gc();

			// Reading the response sends the buffered request; only 200 counts as uploaded.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}

			// If the photo was uploaded, send a callback.
			if (jsInterface.photoCallback != null) {
				// The success callback runs only if the page registered one.
				jsInterface.webView.loadUrl(jsInterface.callback(jsInterface.photoCallback, "", false));
			}
		}
		catch (Exception e) {
			// Errors go to the browser web view's interface, not jsInterface, and only while that
			// soft reference still holds it. The exception text is sent first, then a generic
			// message.
			if (Mobclix.getInstance().browserWebViewRef != null && Mobclix.getInstance().browserWebViewRef.get() != null) {
				((CreativeWebView) Mobclix.getInstance().browserWebViewRef.get()).getJsInterface().photoCanceled(e.toString());
				((CreativeWebView) Mobclix.getInstance().browserWebViewRef.get()).getJsInterface().photoCanceled("Error processing photo.");
			}
		}
		finally {
			// Closes the connection and its streams on every path.
			if (connection != null) connection.disconnect();
		}
		// Cleared after both success and a caught failure.
		jsInterface.photoUploadTask = null;
	}
};
