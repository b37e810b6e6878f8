/*
 * On a button click with a callback name present, loads into the interface's web view the
 * JavaScript call built by callback, with arguments 0 and the first stored value quoted, such as
 * 0, 'OK'.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

class JsDialogClickListener extends JsDialogCallback {
	
	final MobclixJavascriptInterface jsInterface;
	
	JsDialogClickListener(MobclixJavascriptInterface jsInterface, Object buttonClicked, Object callback) {
		super(buttonClicked, callback);
		this.jsInterface = jsInterface;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(second != null){
			jsInterface.webView.loadUrl(jsInterface.callback((String)second, "0, '" + (String)first + "'", false));
		}
	}
}
