/*
 * Base relative layout for drawing a creative. It maps alignment names to gravity flags, scales
 * sizes by the ad view's scale and turns JSON RGBA objects into colours. onLayoutReady, destroy
 * and recycleBitmap are empty hooks for subclasses. The creative constructor moves the ad view's
 * content view from any current parent into this layout and marks it attached.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CreativeView extends RelativeLayout {
	protected MobclixCreative creative = null;
	protected HashMap alignments = new HashMap();

	CreativeView(Context context) {
		super(context);
		this.alignments.put("center", Gravity.CENTER);
		this.alignments.put("left", Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.alignments.put("right", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	CreativeView(MobclixCreative creative) {
		super(creative.getContext());
		this.alignments.put("center", Gravity.CENTER);
		this.alignments.put("left", Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.alignments.put("right", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.creative = creative;
		try {
			// A view can have only one parent, so it is removed from the old parent first;
			// otherwise addView would throw.
			ViewGroup purgatoryParent = (ViewGroup) this.creative.adView.contentView.getParent();
			if (purgatoryParent != null) {
				purgatoryParent.removeView(this.creative.adView.contentView);
			}
			this.addView(this.creative.adView.contentView);
		}
		catch (Exception e) {}
		// These flags are set even if moving the view failed above.
		this.creative.adView.contentView.detached = false;
		this.creative.adView.contentView.attached = true;
	}
	
	// Return a scaled value.
	int scaleDimension(int n) {
		// With scale 1.5, n = 50 gives 75. The cast truncates, so n = 33 gives 49 rather than
		// 49.5.
		return (int)(this.creative.adView.scale * n);
	}

	public int parseColor(JSONObject rgba) {
		int color = Color.TRANSPARENT;
		try {
			// If any of the four keys is missing, the colour stays fully transparent.
			color = Color.argb(rgba.getInt("a"), rgba.getInt("r"), rgba.getInt("g"), rgba.getInt("b"));
		}
		catch (JSONException e) {}
		return color;
	}

	// Override this!
	void onLayoutReady() {	
	}

	void destroy() {
	}

	void recycleBitmap() {
	}
	
	public MobclixCreative getCreative() {
		return creative;
	}
};
