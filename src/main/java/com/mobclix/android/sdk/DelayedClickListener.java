package com.mobclix.android.sdk;

import android.view.View;

/**
 * Listener class for dismissing controller after a delay
 *
 */
class DelayedClickListener implements android.view.View.OnClickListener {

	final DelayedCloseController controller;
	
	DelayedClickListener(DelayedCloseController controller) {
		this.controller = controller;
	}
	
	/**
	 * Dismisses with 500, where ControllerClickListener passes 0.
	 */
	@Override
	public void onClick(View v) {
		this.controller.dismiss(500);
	}
}
