package com.mobclix.android.sdk;

import java.util.TimerTask;

/**
 * Timer refresh task.  Just send a message to the handler to refresh the ad.
 * 
 *
 */
class TimerRefreshTask extends TimerTask {
	final MobclixCreative creative;

	TimerRefreshTask(MobclixCreative creative_) {
		super();
		creative = creative_;
	}

	@Override
	public void run() {
		// Runs on the timer thread; posting to refreshHandler moves the refresh onto that
		// handler's thread.
		creative.refreshHandler.sendEmptyMessage(0);
	}
}
