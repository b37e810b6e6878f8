package com.mobclix.android.sdk;

/**
 * Runnable that passes the JavaScript interface's pending state to its overlay.
 *
 */
class JsInterfaceRunnable implements Runnable {

	final MobclixJavascriptInterface jsInterface;
	
	JsInterfaceRunnable(MobclixJavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}
	
    /**
     * pendingState is read when run executes, not when this runnable is created.
     */
    @Override 
    public void run() {
    	this.jsInterface.overlay.apply(this.jsInterface.pendingState);
    }
}
