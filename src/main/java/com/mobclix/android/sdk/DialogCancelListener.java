package com.mobclix.android.sdk;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(DialogHost dialogHost) {
		this.dialogHost = dialogHost; 
	}
	final DialogHost dialogHost;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
