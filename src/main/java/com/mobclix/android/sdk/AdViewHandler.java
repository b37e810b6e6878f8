/*
 * For a live, not destroyed view, checks whether the SDK enables its ad size. If it does, the view
 * is enabled, SDK defaults for autoplay and user interaction are applied only where the view's
 * setting is still -1, and an ad is requested. If it does not, each non-null listener gets
 * onFailedLoad with -999999.
 */
package com.mobclix.android.sdk;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AdViewHandler extends Handler {
    
    WeakReference viewRef;
    
    void setViewRef(MobclixAdView view) {
        viewRef = new WeakReference(view);
    }
    
	public void handleMessage(Message response) {
		final MobclixAdView view = (MobclixAdView)viewRef.get();
        if (view != null && !view.destroyed) {
        	if(Mobclix.getInstance().isAdUnitEnabled(view.size)){
        		view.enabled = true;
        		if(view.autoplaySetting == -1){
        			view.setAllowAutoplay(Mobclix.getInstance().shouldAutoplay(view.size));
        		}
        		if(view.userInteractionSetting == -1){
        			view.setRichMediaRequiresUserInteraction(Mobclix.getInstance().requiresUserInteraction(view.size));
        		}
                // The SDK refresh time is adopted only when the view has none (0) and it is at
                // least 15000 ms: 30000 is applied, 10000 is ignored.
                if(view.refreshTime == 0 && Mobclix.getInstance().getRefreshTime(view.size) >= 15000){
                    view.setRefreshTime(Mobclix.getInstance().getRefreshTime(view.size));
                }
        		view.requestAd();
        	}else{
        		for(MobclixAdViewListener l : view.listeners){
                    if(l != null){
                        l.onFailedLoad(view, -999999);
                    }
                }
        	}
    	}
	}
}
