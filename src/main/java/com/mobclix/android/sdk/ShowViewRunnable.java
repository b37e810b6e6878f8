/*
 * Adds the page's mmAdView to the page and signals the creative's readyHandler, but only on the
 * run where showCount is 1; showCount is incremented on every run, so later runs change nothing
 * else.
 */
package com.mobclix.android.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class ShowViewRunnable implements Runnable{
	
	final MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler;
	ShowViewRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler invocationHandler){
		this.invocationHandler = invocationHandler;
	}
	
	public void run() {
		// Relies on showCount being 1 before the first run; any other starting value means the
		// view is never added here.
		if(invocationHandler.page.showCount == 1){           
			// detach the view from its current parent before adding it here
			try {
				ViewParent mmParent = invocationHandler.page.mmAdView.getParent();
				if(mmParent!=null){
					((ViewGroup) mmParent).removeView(invocationHandler.page.mmAdView);  
				}
			} catch (Exception e){}
			
			invocationHandler.page.addView(invocationHandler.page.mmAdView);
			invocationHandler.page.mmAdView.setVisibility(View.VISIBLE);
			invocationHandler.page.getCreative().readyHandler.sendEmptyMessage(0);
		}
		invocationHandler.page.showCount++;
	}
			
}
