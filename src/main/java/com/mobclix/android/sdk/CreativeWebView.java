/*
 * Web view that shows either a banner creative or a full-screen ad. It is built on the application
 * context and gets the real context from whichever owner it has. The first draw and the first
 * touch are reported to the owner and to the JavaScript interface. It can be reset for reuse and
 * loads either stored HTML or a page URL. HTML5 video custom views are either dismissed at once or
 * handed to MobclixBrowserActivity.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

class CreativeWebView extends WebView implements View.OnTouchListener {	
	MobclixCreative creative = null;
	MobclixFullScreenAdView fullScreenAd = null;
	boolean finishedLoading = false;
	/**
	 * drawn and touched make the display and touch reports fire once, and resetState clears both
	 * flags.
	 */
	boolean drawn = false;
	boolean touched = false;
	MobclixJavascriptInterface jsInterface = null;
	private String html = null;
	/**
	 * Held as a plain Object; onCustomViewHidden is looked up and invoked on it by reflection.
	 */
	Object customViewCallback = null;
	VideoView videoView = null;
	boolean videoPlaying = false;
	private String pageUrl = null;
	boolean isNew = true;
	boolean isReused = false;
	DisplayState displayState = new DisplayState();
	DelayedCloseController controller = null;

	static class DisplayState {
		boolean fullscreen = false;
	}

	public CreativeWebView(MobclixCreative creative) {
		// Built on the application context, so resolveContext supplies the owner's context for
		// starting activities and getting system services.
		super(creative.adView.getContext().getApplicationContext());
		this.creative = creative;
		this.setOnTouchListener(this);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
	}

	public CreativeWebView(MobclixFullScreenAdView fullScreenAd) {
		super(fullScreenAd.getActivity().getApplicationContext());
		this.fullScreenAd = fullScreenAd;	
		this.setOnTouchListener(this);
	}

	/**
	 * Prefers the banner ad view's context, then the full-screen ad's activity, and falls back to
	 * this view's application context.
	 */
	public Context resolveContext() {
		if (this.creative != null) {
			return this.creative.adView.getContext();
		}
		else if (this.fullScreenAd != null) {
			return this.fullScreenAd.getActivity();
		}
		else {
			return this.getContext();
		}
	}

	// Override the onDraw method, so we can let the SDK know an ad rendered.
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The report goes out only on the first draw since construction or resetState. For
		// full-screen ads creative is null, and the exception is swallowed so the JavaScript
		// interface is still told.
		if (!this.drawn) {
			this.drawn = true;
			try {
				this.creative.adDisplayed();
			}
			catch (Exception e) {}

			if (this.jsInterface != null) {
				jsInterface.adDidDisplay();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// The owner hears only the first touch. Returning false leaves the event unconsumed,
			// so the WebView still scrolls and handles clicks.
			if (!touched) {
				if (creative != null) {
					this.creative.adTouched();	
				}
				if (fullScreenAd != null) {
					this.fullScreenAd.adTouched();
				}
			}
		}
		catch (Exception e) {}
		touched = true;
		return false;
	}

	void resetState() {
		// Prepares a reused view: clears scroll position, history and the in-memory cache (not
		// disk files), resets the JavaScript interface and re-arms the one-shot flags. jsInterface
		// must already be set.
		this.scrollTo(0,0);
		this.clearHistory();
		this.clearCache(false);
		this.jsInterface.reset();
		this.finishedLoading = false;
		this.drawn = false;
		this.touched = false;
	}

	public void setJsInterface(MobclixJavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	public MobclixJavascriptInterface getJsInterface() {
		return this.jsInterface;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	void setPageUrl(String url) {
		this.pageUrl = url;
	}

	void loadPage() {
		this.loadUrl(this.pageUrl);
	}

	void cleanup() {
		this.destroy();
	}

	public void reloadHtml() {
		try {
			// Reloads the stored HTML with no base URL, and any failure is ignored.
			this.loadDataWithBaseURL(null, this.html, "text/html", "utf-8", null);
		}
		catch (Exception e) {}
	}

	// Resolves the context, preferring the overlay's context when one is attached.
	public Context getDisplayContext() {
		Context c = this.resolveContext();
		if (this.jsInterface != null && this.jsInterface.overlayView != null) {
			c = this.jsInterface.overlayView.getContext();
		}
		return c;
	}
	
	void playVideo(View frame, Object customViewCallback) {
		// frame must be a FrameLayout whose focused child is the VideoView, or these casts throw.
		this.videoView = (VideoView) ((FrameLayout) frame).getFocusedChild();
		
		// Below API level 9 the video is stopped at once and the stored customViewCallback field,
		// not the argument, is dismissed.
		if (Integer.parseInt(Build.VERSION.SDK) < 9) {
			this.videoView.stopPlayback();
			try {
				Method hide = this.customViewCallback.getClass().getMethod("onCustomViewHidden");
				hide.invoke(this.customViewCallback);
				this.customViewCallback = null;	
			}
			catch (Exception e) {}
		}
		// The workaround is to trigger an error on the mediaplayer.
		else {
			((FrameLayout) frame).removeView(this.videoView);
			// VideoErrorListener later stops playback, calls onCustomViewHidden and removes the
			// view from the window.
			this.videoView.setOnErrorListener(new VideoErrorListener(this));
			this.videoView.setVideoURI(Uri.parse("http://ads.example/fail"));
			// The view leaves the frame and is added straight to the window at 1 by 1 pixel, so
			// the player can start without showing in the layout.
			this.videoView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
			((WindowManager) this.resolveContext().getSystemService(Context.WINDOW_SERVICE)).addView(this.videoView, new WindowManager.LayoutParams(1,1));
			this.videoView.setMediaController(null);
			this.videoView.start();
			this.videoView.stopPlayback();
			// Marks the video as playing so later code knows it is in progress.
			this.videoPlaying = true;
		}
	}
	
	void launchVideoActivity(View frame, Object customViewCallback) {
		// Hands this view and the frame to the Mobclix singleton so the browser activity started
		// below can pick them up.
		Mobclix.getInstance().browserWebViewRef = new SoftReference(this);
		Mobclix.getInstance().browserViewRef = new SoftReference(frame);
		Intent startBrowser = new Intent();
		String packageName = this.getContext().getPackageName();
		// The extra key is the package name plus ".type", with the value html5Video, which chooses
		// the activity's mode.
		startBrowser.setClassName(packageName, MobclixBrowserActivity.class.getName()).putExtra(packageName + ".type", "html5Video");
		this.resolveContext().startActivity(startBrowser);
		// Kept so that onCustomViewHidden can be invoked on it later.
		this.customViewCallback = customViewCallback;
	}
};
