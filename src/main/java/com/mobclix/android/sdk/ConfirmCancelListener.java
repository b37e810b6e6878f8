package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Listens for the "Cancel" button being clicked on a confirm
 *
 */
class ConfirmCancelListener extends JsDialogCallback {

	final AdChromeClient owner;
	
	ConfirmCancelListener(AdChromeClient owner, Object first) {
		super(first);
		this.owner = owner;
	}

	/**
	 * first must be a JsResult; cancelling makes the page's confirm() call return false.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult)this.first).cancel();
	}
}
