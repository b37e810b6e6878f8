/*
 * Turns the ad page's JavaScript alert, confirm, before-unload and prompt calls into native
 * AlertDialogs, and sends custom (video) views either to inline playback or to a separate video
 * activity. Every handler reads the shared WebAdView state. Dialogs are built only while its web
 * view is drawn, using that view's display context. Each button gets a listener that holds the
 * JsResult and settles it. For custom views, the choice depends on the drawn and touched flags, on
 * whether there is an ad view, and on whether the current ad may record another user interaction.
 */
package com.mobclix.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Handles all ad client functionality for generating native dialogs
 * for all of the JavaScript types.
 *
 */
class AdChromeClient extends WebChromeClient {

	/**
	 * Shared ad state. Its webView flags (drawn, touched) and creative.adView decide every branch
	 * below.
	 */
	final WebAdView state;
	
	AdChromeClient(WebAdView state) {
		this.state = state;
	}
	
	/**
	 * Every dialog handler returns true, so the WebView never shows its own dialog; when the view
	 * is not drawn, nothing is shown at all and the result is cancelled, so the page goes on.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		if(this.state.webView.drawn){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.state.webView.getDisplayContext());
			builder.setMessage(message).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new AlertOkListener(this, result));
		
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			result.cancel();
		}
		return true;
	}
	
	@Override
	public boolean onJsBeforeUnload (WebView view, String url, String message, final JsResult result) {
		// The dialog can't be dismissed with back, so one of its two buttons settles the result;
		// Leave confirms the JsResult.
		if(this.state.webView.drawn){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.state.webView.getDisplayContext());
			builder.setMessage(message)
					.setTitle("Confirm Navigation")
					.setCancelable(false);
			
			builder.setPositiveButton("Leave this Page", new LeavePageListener(this, result));
			builder.setNegativeButton("Stay on this Page", new JsResultCancelListener(this, result));
	
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			result.cancel();
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		if(this.state.webView.drawn){
			AlertDialog.Builder  builder = new AlertDialog.Builder(this.state.webView.getDisplayContext());
			// Not cancelable, so the JsResult is always settled by a button: OK confirms it and
			// Cancel cancels it.
			builder.setMessage(message).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this, result));
			builder.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(this, result));
				
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			result.cancel();
		}
		return true;
	}

	@Override
	public boolean onJsPrompt (WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		if(this.state.webView.drawn){
			Context context = this.state.webView.getDisplayContext();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The EditText is handed to the OK listener together with the result, so the typed
			// answer can be read on OK.
			final EditText et = new EditText(context);
			// A null default leaves the field empty.
			if (defaultValue != null) {
				et.setText(defaultValue);
			}
			
			builder.setMessage(message).setView(et).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result, et))
					.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result));
	
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			result.cancel();
		}
		return true;
	}
	
	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		try {			
			// The callback is kept on the web view on every path, even when neither playback
			// method runs.
			this.state.webView.customViewCallback = callback;
			// Not drawn: a FrameLayout is played in place with playVideo, and any other view is
			// ignored.
			if (!this.state.webView.drawn) {
				if (view instanceof FrameLayout) {
					this.state.webView.playVideo(view, callback);
					return;
				}
			} else {
				this.state.webView.jsInterface.checkPermissionsForUserInteraction("null", "error");
				// With no ad view, or once the web view has been touched, a FrameLayout goes
				// straight to the video activity without recording an interaction.
				if (this.state.creative.adView == null) {
					if (view instanceof FrameLayout) {
						this.state.webView.launchVideoActivity(view, callback);
					}
				} else if (this.state.webView.touched || this.state.creative.adView == null) {
					if (view instanceof FrameLayout) {
						this.state.webView.launchVideoActivity(view, callback);
					}
				} else if (this.state.creative.adView.currentAd.isInteractive() && Mobclix.getInstance().canRecordInteraction(this.state.creative.adView.currentAd.adKey)) {
					this.state.creative.adView.userInteracted = true;
					MobclixAdView.interactionTimes.put(this.state.creative.adView.currentAd.adKey, System.currentTimeMillis());
					if (view instanceof FrameLayout) {
						this.state.webView.launchVideoActivity(view, callback);
					}
				} else {
					// Interaction not allowed: the video plays inline instead of in a new
					// activity.
					if (view instanceof FrameLayout) {
						this.state.webView.playVideo(view, callback);
					}
					return;
				}
			}
		} catch (Exception e) {}
	}
}
