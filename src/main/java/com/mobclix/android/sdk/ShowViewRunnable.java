package com.mobclix.android.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class ShowViewRunnable implements Runnable{
	
	final MobclixCreative.OpenAllocationPage.MMInvocationHandler h;
	ShowViewRunnable(MobclixCreative.OpenAllocationPage.MMInvocationHandler h){
		this.h = h;
	}
	
	public void run() {
		if(h.page.showCount == 1){           
			// detach the view from its current parent before adding it here
			try {
				ViewParent mmParent = h.page.mmAdView.getParent();
				if(mmParent!=null){
					((ViewGroup) mmParent).removeView(h.page.mmAdView);  
				}
			} catch (Exception e){}
			
			h.page.addView(h.page.mmAdView);
			h.page.mmAdView.setVisibility(View.VISIBLE);
			h.page.getCreative().readyHandler.sendEmptyMessage(0);
		}
		h.page.showCount++;
	}
			
}
