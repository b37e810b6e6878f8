package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Listens for the "Ok" button being clicked on an alert
 *
 */
class AlertOkListener extends JsDialogCallback {

	final AdChromeClient owner;
	
	AlertOkListener(AdChromeClient owner, Object first) {
		super(first);
		this.owner = owner;
	}

	/**
	 * first must be the JsResult handed over by AdChromeClient; confirming releases the waiting
	 * alert call.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)this.first).confirm();
	}
}
