package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Listens for the "Leave this Page" button being clicked
 *
 */
class LeavePageListener extends JsDialogCallback {

	final AdChromeClient owner;
	
	LeavePageListener(AdChromeClient owner, Object first) {
		super(first);
		this.owner = owner;
	}

	/**
	 * first must be a JsResult; confirming lets the page go ahead and unload.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)this.first).confirm();
	}
}
