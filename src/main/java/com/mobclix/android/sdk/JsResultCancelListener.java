/*
 * Dialog button handler that cancels the JsResult passed as its first value. This ends a
 * JavaScript alert, and a confirm then returns false.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsResultCancelListener extends JsDialogCallback {
	JsResultCancelListener(AdChromeClient dialogHost, Object first) {
		super(first);		
		this.dialogHost = dialogHost;
	}
	final AdChromeClient dialogHost;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsResult) first).cancel();
	}
};
