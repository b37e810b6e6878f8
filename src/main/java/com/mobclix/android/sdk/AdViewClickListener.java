/*
 * Forwards a click to every non-null listener registered on the page's creative's ad view and
 * passes that ad view to each one.
 */
package com.mobclix.android.sdk;

import android.view.View;

class AdViewClickListener implements View.OnClickListener {
	final MobclixCreative.OpenAllocationPage page;
	AdViewClickListener(MobclixCreative.OpenAllocationPage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v){
		for(final MobclixAdViewListener listener : this.page.creative.adView.listeners) {
			if(listener != null) {
				listener.onAdClick(this.page.creative.adView);
			}
		}		
	}
};
