/*
 * Dialog button handler that confirms the JsPromptResult passed as its first value. It uses the
 * text typed into the EditText passed as its second value, and the page's prompt call returns that
 * string.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener extends JsDialogCallback {
	JsPromptConfirmListener(AdChromeClient dialogHost, Object first, Object second) {
		super(first, second);		
		this.dialogHost = dialogHost;
	}
	final AdChromeClient dialogHost;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = ((EditText) second).getText().toString();
		((JsPromptResult) first).confirm(value);
	}
};
