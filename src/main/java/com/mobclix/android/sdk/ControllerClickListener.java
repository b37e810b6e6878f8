/*
 * Calls dismiss(0) on its BrowserCloseOverlay whenever the view it is attached to is clicked.
 */
package com.mobclix.android.sdk;

import android.view.View;

/**
 * Click listener for controller dismissing.
 *
 */
class ControllerClickListener implements android.view.View.OnClickListener {

	final BrowserCloseOverlay controller;
	
	ControllerClickListener(BrowserCloseOverlay controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		this.controller.dismiss(0);
	}
}
