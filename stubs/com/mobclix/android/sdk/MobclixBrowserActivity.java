package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Handler;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the activity that shows an ad's
 * landing page, video or expanded creative. It opens on nothing here.
 */
public class MobclixBrowserActivity extends Activity {
	Handler handler;
	BroadcastReceiver receiver;

	static int dp(MobclixBrowserActivity activity, int n) {
		return (int) (activity.getResources().getDisplayMetrics().density * n);
	}

	void handleBrowserMessage() {
	}
}
