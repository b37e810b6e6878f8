/*
 * Builds a translucent white, full-size vertical layout for a browser activity around the creative
 * web view held by the Mobclix singleton. The constructor registers itself with that web view's
 * JavaScript interface, records the window flags of the web view's own activity, and locks the
 * host activity to the orientation it is in now. It also remembers the web view's current parent.
 * If any step throws, the host activity is finished.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class AdOverlay extends LinearLayout {
	final MobclixBrowserActivity browser;
	Activity activity;
	ViewGroup parentView;
	CreativeWebView webView;
	boolean active = true;
	boolean hidden = false;
	int originalFlags;

	AdOverlay(MobclixBrowserActivity browser, Activity activity) {
		super(activity);

		this.browser = browser;

		// Get webview
		try {
			this.activity = activity;
			this.webView = ((CreativeWebView) Mobclix.getInstance().webViewRef.get());
			// Once registered, the web view's getDisplayContext returns this overlay's context
			// instead of the creative's.
			this.webView.getJsInterface().overlayView = this;
			Activity webViewActivity = ((Activity) this.webView.resolveContext());

			// Save info about the webview, so we can restore later
			originalFlags = webViewActivity.getWindow().getAttributes().flags;
			DisplayMetrics metrics = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Set the orientation
			int orientation = this.activity.getResources().getConfiguration().orientation;
			// Despite the name, this is the display's current rotation, one of the
			// Surface.ROTATION_* values.
			int naturalOrientation = this.activity.getWindowManager().getDefaultDisplay().getOrientation();
			// Reverse orientations exist only from API level 9. Portrait at rotation 90 or 180
			// requests reverse portrait. Landscape at rotation 180 or 270 requests reverse
			// landscape, so landscape at rotation 270 gives REVERSE_LANDSCAPE.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (Integer.parseInt(Build.VERSION.SDK) >= 9 && naturalOrientation != Surface.ROTATION_0 && naturalOrientation != Surface.ROTATION_270) {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else {
				if (Integer.parseInt(Build.VERSION.SDK) >= 9 && naturalOrientation != Surface.ROTATION_90 && naturalOrientation != Surface.ROTATION_0) {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}					

			// Set up the background color.
			this.setBackgroundColor(Color.argb(128, 255, 255, 255));
			this.setOrientation(LinearLayout.VERTICAL);
			this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

			// Cached here so callers can reach the layout that holds the web view.
			parentView = ((ViewGroup) webView.getParent());
		}
		catch (Exception e) {
			// A null web view reference or a context that is not an Activity throws above, and the
			// activity is closed instead of showing a half-built overlay.
			activity.finish();
		}
	}

	public synchronized void update(int value) {

	}

	public synchronized void dismiss(int result) {

	}
};
