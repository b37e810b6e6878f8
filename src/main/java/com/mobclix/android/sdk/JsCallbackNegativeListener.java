/*
 * On a dialog click, asks the owner to build a JavaScript callback with status 2 and the escaped
 * second argument as a single-quoted string, then loads the result into the owner's web view.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Javascript callback listener
 *
 */
class JsCallbackNegativeListener extends JsDialogCallback {

	final MobclixJavascriptInterface owner;

	JsCallbackNegativeListener(MobclixJavascriptInterface anOwner, Object first, Object second) {
		super(first, second);
		owner = anOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no callback name stored, the click does nothing.
		if (first != null) {
			owner.webView.loadUrl(owner.callback((String) first, "2, '"+escapeJsString((String) second)+"'", false));
		}
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
