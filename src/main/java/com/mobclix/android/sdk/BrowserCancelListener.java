/*
 * Ends the MobclixBrowserActivity on any cancel of the dialog it is attached to, ignoring which
 * dialog was passed.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Finishes the browser activity when cancelled.
 * 
 */
class BrowserCancelListener implements DialogInterface.OnCancelListener{
	
	final MobclixBrowserActivity activity;
	
	BrowserCancelListener(MobclixBrowserActivity activity) {
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
