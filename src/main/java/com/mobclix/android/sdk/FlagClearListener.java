/*
 * On a dialog click, sets back to 0 the permissions entry whose key was passed as the single
 * stored argument.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

/**
 * Javascript callback listener
 *
 */
class FlagClearListener extends JsDialogCallback {

	final MobclixJavascriptInterface owner;

	FlagClearListener(MobclixJavascriptInterface anOwner, Object first) {
		super(first);
		owner = anOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// first must hold an Integer key; any other type makes this cast throw.
		owner.permissions.put((Integer) first, 0);
	}
}
