/*
 * Dialog button handler that opens its first value, a URL string, as an ACTION_VIEW intent. The
 * intent is started from the web ad view's resolved context.
 */
package com.mobclix.android.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener extends JsDialogCallback {
	OpenUrlClickListener(WebAdView dialogHost, Object first) {
		super(first);
		this.dialogHost = dialogHost;
	}
	final WebAdView dialogHost;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) first));
		dialogHost.webView.resolveContext().startActivity(intent);
	}
};
