/*
 * Runnable that shows the controller's progress view; HideProgressTask reverses it.
 */
package com.mobclix.android.sdk;

class ShowProgressTask implements Runnable {
	final ProgressController controller;
	
	ShowProgressTask(ProgressController controller) {
		this.controller = controller;
	}
	
	public void run() {
        controller.progressView.show();
	}
}
