package com.mobclix.android.sdk;

import android.webkit.CookieManager;

import java.lang.ref.WeakReference;

/**
 * Waits up to ten seconds for Mobclix to report status 1, then enables
 * cookies and notifies the ad view
 */
class CookieEnableRunnable implements Runnable {
    
    WeakReference adViewRef;
    
    void setAdView(MobclixAdView ad) {
        this.adViewRef = new WeakReference(ad);
    }
    
    public void run() {
    	
    	Long timeStart = System.currentTimeMillis();
    	
    	// wait until the status becomes 1
    	// or until ten seconds elapse
    	try {
	    	while(Mobclix.getInstance().getStatus()!=1){
	    		// Cookies are enabled once the status reads 1 or after 10000 ms, whichever comes
	    		// first; an exception from getStatus skips both steps below.
	    		if(System.currentTimeMillis()-timeStart>=10000) break;
	    	}
    	} catch (Exception e){ return; }

        CookieManager.getInstance().setAcceptCookie(true);
        // The ad view is held weakly, so it is notified only if it has not been collected.
        if(adViewRef.get() != null)((MobclixAdView)adViewRef.get()).cookiesReadyHandler.sendEmptyMessage(0);
        
    }
    
}
