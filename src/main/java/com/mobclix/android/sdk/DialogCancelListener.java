/*
 * Cancels the clicked dialog, whichever button was pressed.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(WebAdView dialogHost) {
		this.dialogHost = dialogHost; 
	}
	final WebAdView dialogHost;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
