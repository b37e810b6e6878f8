package com.mobclix.android.sdk;

import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * Pool of reusable parent ad views.
 * 
 *
 */
class CreativeViewPool{
	private ArrayList pool;
	
	public CreativeViewPool(){
		pool = new ArrayList();
	}

    /**
     * Obtain a new ad view for a creative object.  This is a synchronized operation to ensure
     * that only one object is seeking an AdView  from the pool.
     */
	synchronized WebAdView obtain(MobclixCreative creative){
		WebAdView view;
		// See if we have an available ad view
		if(pool.size() > 0){
			view = (WebAdView)pool.get(0);
			view.creative = creative;
			pool.remove(0);
			// Check to see if someone else is using the ad, remove it if so
			try{
				ViewParent wrapper = creative.adView.webView.getParent();
				if(wrapper != null){
					((ViewGroup)wrapper).removeView(creative.adView.webView);
				}
				view.addView(creative.adView.webView);
			} catch(Exception e){
			}
			// Marks the web view as reused even if moving it failed.
			creative.adView.webView.isNew=false;
			creative.adView.webView.isReused=true;
		} else{
	        // Create a new view
			view = new WebAdView(creative);
		}
		return view;
	}
	
    /**
     * Recycle our parent ad views.  If our view pool has more then 2 ad views
     * we purge the ad content for better memory management.
     */
	void recycle(WebAdView view){
	    // Before recycling we detach the view from its current parent.
		try{
		    if(view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
		} catch(Exception e) {
		}
		
		// If the pool already holds more than 2 views,
		// destroy this view's web view to preserve memory
		if(pool.size() > 2){
			try{
				view.webView.destroy();
				view.webView=null;				
			} catch(Exception e){
			}
		}else{
			pool.add(view);
		}		
	}	
}
