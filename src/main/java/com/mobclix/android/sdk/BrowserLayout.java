/*
 * Builds a full-screen WebView inside a RelativeLayout from a JSON parameter string and loads
 * either a URL or cached HTML that uses that URL as its base. For the "minimal" browser type it
 * also lays a round close box over the top-left corner. The parameters are parsed first, so the
 * load step can choose between loadUrl and loadDataWithBaseURL. The web view is added before the
 * close box, so the box draws on top. Any exception during setup finishes the host activity.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BrowserLayout, this should be a generic browser that can be loaded with either
 * a URL or some html content.
 *
 */
class BrowserLayout extends RelativeLayout {
	final MobclixBrowserActivity activity;
	private WebView webView;
	private String url;
	private String cachedHtml = "";
	private String browserType = "standard";	
	
	Activity hostActivity;
	
	BrowserLayout(MobclixBrowserActivity anActivity, Activity context, String paramsString) {
		super(context);
		activity = anActivity;
		try {
			hostActivity = context;
			try {
				JSONObject params = new JSONObject(paramsString);			
				// Each key is read on its own, so a missing key falls back to its default without
				// losing the others; a missing url uses the fixed default address.
				try {url = params.getString("url");} catch (Exception e) {url = "http://www.adnetwork.example";}
				try {cachedHtml = params.getString("cachedHTML");} catch (Exception e) {cachedHtml = "";}
				try {browserType = params.getString("browserType");} catch (Exception e) {browserType = "standard";}
			} catch (JSONException e) {
				// If the string is not valid JSON, only url is reset here; cachedHtml and
				// browserType keep their field initialisers, so the default URL loads in the
				// standard browser.
				url = "http://www.adnetwork.example";
			}
	
			webView = new WebView(context);
			anActivity.setProgressBarVisibility(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new BrowserWebViewClient(this));
			webView.setWebChromeClient(new ProgressWebChromeClient(this));
			webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// An empty cachedHTML means the URL is loaded directly; otherwise the HTML is rendered
			// with url as its base, so relative links resolve against it.
			if (cachedHtml.equals("")) {
				webView.loadUrl(url);
			} else {
				webView.loadDataWithBaseURL(url, cachedHtml, "text/html", "utf-8", null);
			}
			this.addView(webView);
			
			// Only "minimal" adds a close box: 30 by 30, inset 5 from the top-left, sizes in dip
			// turned into pixels by MobclixBrowserActivity.dp.
			if (browserType.equals("minimal")) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					MobclixBrowserActivity.dp(anActivity, 30), MobclixBrowserActivity.dp(anActivity, 30)
				);
				lp.setMargins(MobclixBrowserActivity.dp(anActivity, 5), MobclixBrowserActivity.dp(anActivity, 5), 0, 0);
				
				ImageView closeBox = new ImageView(anActivity);
				closeBox.setLayoutParams(lp);
				closeBox.setImageResource(android.R.drawable.ic_notification_clear_all);			
				
				// A full 360-degree arc is a filled circle, drawn as the background behind the
				// clear icon.
				ShapeDrawable shape = new ShapeDrawable(new ArcShape(0, 360));
				
				shape.setPadding(
					MobclixBrowserActivity.dp(anActivity, -7), 
					MobclixBrowserActivity.dp(anActivity, -7), 
					MobclixBrowserActivity.dp(anActivity, -7), 
					MobclixBrowserActivity.dp(anActivity, -7)
				);
				closeBox.setBackgroundDrawable(shape);
				
				closeBox.setOnClickListener(new CloseClickListener(this));
				this.addView(closeBox);
			}
		} catch (Exception e) {
			context.finish();
		}
	}
	
	final WebView getWebView() {
		return this.webView;
	}
}
