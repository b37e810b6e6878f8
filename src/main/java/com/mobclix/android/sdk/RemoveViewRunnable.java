package com.mobclix.android.sdk;

import android.view.ViewGroup;
import android.view.ViewParent;

class RemoveViewRunnable implements Runnable {
	
	final MobclixCreative.OpenAllocationPage.MMInvocationHandler h;
	
	RemoveViewRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler h){
		this.h = h;
	}
	
	public void run(){
		try {
        	ViewParent parent = h.page.mmAdView.getParent();
        	if(parent != null) ((ViewGroup) parent).removeView(h.page.mmAdView);
        } catch (Exception e){}
		
        if (h.page.resultString == null) {
        	h.page.resultString = "";
        }
        h.page.creative.adView.handleAllocationResult(h.page.resultString);
	}
}
