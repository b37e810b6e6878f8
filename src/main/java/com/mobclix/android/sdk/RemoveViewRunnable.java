/*
 * Detaches the page's mmAdView from whatever parent holds it, then passes the page's resultString
 * to the ad view's handleAllocationResult.
 */
package com.mobclix.android.sdk;

import android.view.ViewGroup;
import android.view.ViewParent;

class RemoveViewRunnable implements Runnable {
	
	final MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler;
	
	RemoveViewRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler){
		this.invocationHandler = invocationHandler;
	}
	
	public void run(){
		try {
        	ViewParent parent = invocationHandler.page.mmAdView.getParent();
        	if(parent != null) ((ViewGroup) parent).removeView(invocationHandler.page.mmAdView);
        } catch (Exception e){}
		
        // A null result is replaced with an empty string so handleAllocationResult gets a non-null
        // value; this step runs even if removal threw.
        if (invocationHandler.page.resultString == null) {
        	invocationHandler.page.resultString = "";
        }
        invocationHandler.page.creative.adView.handleAllocationResult(invocationHandler.page.resultString);
	}
}
