/*
 * Finishes the browser's activity when the attached view is clicked.
 */
package com.mobclix.android.sdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final BrowserLayout browser;
	CloseClickListener(BrowserLayout browser) {
		this.browser = browser;
	}
	@Override
	public void onClick(View v) {
		browser.activity.finish();
	}
};
