/*
 * Runnable that hides the controller's progress view; ShowProgressTask is its counterpart.
 */
package com.mobclix.android.sdk;

class HideProgressTask implements Runnable {
	final ProgressController controller;
	
	HideProgressTask(ProgressController controller) {
		this.controller = controller;
	}
	
	public void run() {
        controller.progressView.hide();
	}
}
