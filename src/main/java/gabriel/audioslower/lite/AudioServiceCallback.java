/*
 * Takes service notifications on a binder thread and posts the UI work onto the main activity's UI
 * thread with runOnUiThread.
 */
package gabriel.audioslower.lite;

import gabriel.audioslower.basic.AudioServiceCallbackStub;

/**
 * Simple Bind callback implementation
 */
class AudioServiceCallback extends AudioServiceCallbackStub {
						
	final main activity;
	
	AudioServiceCallback(main acv) {
		super();
		this.activity = acv;
	}

	public void onSongChange() {
		activity.runOnUiThread(new UpdateRunnable(this));
	}
	
	public void onPlaybackStopped() {
		activity.runOnUiThread(new ResetRunnable(this));
	}
	
	/**
	 * Load-finished and paused notifications arrive but do nothing.
	 */
	public void onLoadFinished() {
		
	}
	
	public void onStateChanged() {
		// The toggle is read on the binder thread, and the state change is passed on only while
		// the toggle is enabled.
		if (activity.pauseToggle.isEnabled())
			activity.runOnUiThread(new CheckRunnable(this));
	}
	
	public void onPlaybackPaused() {
	}
	
	public void onTrackChanged() {
		activity.runOnUiThread(new RefreshRunnable(this));
	}
}
