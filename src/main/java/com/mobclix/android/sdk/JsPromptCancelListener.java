/*
 * Dialog button handler that cancels the JsPromptResult passed as its first value, so the page's
 * prompt call gets null.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener extends JsDialogCallback {
	JsPromptCancelListener(AdChromeClient dialogHost, Object first) {
		super(first);		
		this.dialogHost = dialogHost;
	}
	final AdChromeClient dialogHost;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((JsPromptResult) first).cancel();
	}
};
