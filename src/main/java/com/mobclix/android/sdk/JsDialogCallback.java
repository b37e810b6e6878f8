/*
 * Base dialog listener that holds up to three untyped arguments, which subclasses cast and use
 * when a button is clicked. Arguments that the chosen constructor does not set stay null, and the
 * base onClick does nothing.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Javascript dialog callback from mobclixJavascriptInterface.
 * 
 *
 */
class JsDialogCallback implements DialogInterface.OnClickListener {
	
	Object first;
	Object second;
	Object third;
	
	public JsDialogCallback(Object first, Object second, Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public JsDialogCallback(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public JsDialogCallback(Object first) {
		this.first = first;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
