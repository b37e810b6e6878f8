/*
 * Hosts an HTML creative in a CreativeWebView: the constructor sizes this view to its parent and
 * builds the webview, wiring in a MobclixJavascriptInterface exposed to page scripts as MOBCLIX,
 * plus the page, chrome and download clients. loadUrl hands a URL to the webview to fetch. destroy
 * and detaching from the window both pause the interface's listeners. setupWebView picks its owner
 * and size from fullScreenAd, which is still null when the constructor calls it, so the
 * full-screen branch applies only to calls made after fullScreenAd is assigned.
 */
package com.mobclix.android.sdk;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

/**
	*	The view containing the html creative
	*/
class WebAdView extends CreativeView {
	
    //Interface exposed to the page's JavaScript.
    private MobclixJavascriptInterface javascriptInterface;

    //Stores the ad URL
    private String pageUrl;
	
    CreativeWebView webView;
	
    //A full screen ad view to contain my webview.
    MobclixFullScreenAdView fullScreenAd = null;
	
    /**
         * Create a html ad view
         * 
         * @invisible
         * @param c the parent creative
         */
		WebAdView(MobclixCreative c){
            super(c);
            this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            this.requestDisallowInterceptTouchEvent(true);
    		try{
    			setupWebView();
    		} catch (Exception e) {}
    	}

    /**
         * WebView setup
         */
    public void setupWebView(){
    	// In full-screen mode the webview is tied to fullScreenAd rather than the creative, and is
    	// sized to its adWidth by adHeight instead of filling the parent.
    	if(fullScreenAd == null){
            webView = new CreativeWebView(creative);
            javascriptInterface = new MobclixJavascriptInterface(webView, false);
    	} else {
            webView = new CreativeWebView(fullScreenAd);
            javascriptInterface = new MobclixJavascriptInterface(webView, true);
    	}

    	webView.requestDisallowInterceptTouchEvent(true);
	    
    	RelativeLayout.LayoutParams rlp;
    	if(fullScreenAd == null) rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	else rlp = new RelativeLayout.LayoutParams(fullScreenAd.adWidth, fullScreenAd.adHeight);
    	webView.setLayoutParams(rlp);
	    
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Page scripts reach the interface as window.MOBCLIX; setJsInterface hands the same
        // instance to the webview itself.
        webView.addJavascriptInterface(javascriptInterface, "MOBCLIX"); 
        webView.setJsInterface(javascriptInterface);
        WebSettings settings = webView.getSettings();
    	settings.setJavaScriptEnabled(true);
    	settings.setAllowFileAccess(true);
            
    	settings.setPluginsEnabled(false);
            
    	// PluginState is located by name through reflection; if the nested class, its OFF field or
    	// setPluginState is absent, only setPluginsEnabled(false) applies.
    	Class<?>[] classes = WebSettings.class.getClasses();
    	if (classes != null) {
            Class<?> pluginStateClass = null;
            for (int i = 0; i < classes.length; i++) {
    	      if (classes[i].getName().equals("android.webkit.WebSettings$PluginState")) {
    	        pluginStateClass = classes[i];
    	      }
            }
            if (pluginStateClass != null) {
    	      try {
                          // OFF is a static enum constant, so reading the field with a null
                          // receiver returns it.
                          Object zeroPluginState = pluginStateClass.getField("OFF").get(null);
                          Method method = WebSettings.class.getMethod("setPluginState", pluginStateClass);
                          method.invoke(settings, zeroPluginState);
    	      } catch (Exception e) {}
            }
    	}
            
    	webView.setWebViewClient(new AdWebViewClient(this));
    	webView.setWebChromeClient(new AdChromeClient(this));
    	webView.setDownloadListener(new VideoDownloadListener(this));
    	webView.setFocusable(true);
        this.addView(webView);
    }
    
    /**
     * Loads the given URL
     */
    void loadUrl(String url) {
    	//store the current ad URL
    	pageUrl = url;
        // The URL goes to the webview first, then loadPage fetches it.
        webView.setPageUrl(pageUrl);
    	webView.loadPage();
    }
    
    @Override
    void destroy() {
    	// Pausing and cleanup sit in separate tries so a failure while pausing does not skip
    	// webview cleanup and unregistering from the ad view's webViewRegistry.
    	try {
    		javascriptInterface.pauseListeners();
    	} catch (Exception e) {}
        try{
            webView.cleanup();
            creative.adView.webViewRegistry.unregister(this);
	} catch (Exception e) {}
    }
    
    @Override
    public void onDetachedFromWindow() {
	// Detaching only pauses the listeners; cleanup and unregistering happen in destroy.
	try {
            javascriptInterface.pauseListeners();
	} catch (Exception e) {}
    }
}
