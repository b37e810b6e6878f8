/*
 * Runs when the hidden video player raises an error and tears down the HTML5 video. It stops
 * playback, calls onCustomViewHidden on the stored callback by reflection, and removes the video
 * view from the window. Each step has its own try, so one failure does not skip the others.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final CreativeWebView webView;
	VideoErrorListener(CreativeWebView webView) {
		this.webView = webView;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try {this.webView.videoView.stopPlayback();} catch (Exception e) {}
		try {
			Method hide = this.webView.customViewCallback.getClass().getMethod("onCustomViewHidden");
			hide.invoke(this.webView.customViewCallback);
			this.webView.customViewCallback = null;
		}
		catch (Exception e) {Log.v("MobclixWebView", e.toString());}
		try {
			((WindowManager)this.webView.resolveContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this.webView.videoView);
			this.webView.videoView = null;
		}
		catch (Exception e) {}
		// Returning true marks the error as handled, so MediaPlayer does not also call its
		// completion listener.
		return true;
	}
}
