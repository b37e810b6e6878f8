package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Listens for the "Ok" button being clicked on a confirm
 *
 */
class ConfirmOkListener extends JsDialogCallback {

	final AdChromeClient owner;
	
	ConfirmOkListener(AdChromeClient owner, Object first) {
		super(first);
		this.owner = owner;
	}

	/**
	 * first must be a JsResult; confirming makes the page's confirm() call return true.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)this.first).confirm();
	}
}
