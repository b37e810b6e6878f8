package gabriel.audioslower.lite;

import android.view.View;

/**
 * Inline listener class to handle when play button is pressed or not
 */
class PlayClickListener implements View.OnClickListener {
	final main activity;

	PlayClickListener(main activity) {
		this.activity = activity;
	}
	
	/**
	 * Checked starts playback, keeps the screen on and enables pause. Unchecked stops playback,
	 * cancels the marker task and clears pause.
	 */
	public void onClick(View v) {
		try {
			if (activity.playToggle.isChecked()) {
				activity.audioService.startPlayback();
				activity.playToggle.setKeepScreenOn(true);
				activity.pauseToggle.setEnabled(true);
				if (activity.waveformView.getVisibility() == View.VISIBLE) {
					// A marker task is started only while the waveform is visible. It is cancelled
					// when playback stops.
					activity.positionTask = new PositionMarkerTask(activity);
					activity.positionTask.execute();
				}
			}
			else {
				activity.audioService.stopPlayback();
				if (activity.positionTask != null) {
					// The field is cleared so the next start creates a fresh task rather than
					// reusing a cancelled one.
					activity.positionTask.cancel(true);
					activity.positionTask = null;
				}
				activity.playToggle.setKeepScreenOn(false);
				// Stopping also unchecks and disables pause, which blocks onStateChanged updates.
				activity.pauseToggle.setChecked(false);
				activity.pauseToggle.setEnabled(false);
				System.gc();
			}
		} catch(Exception e) {
			// Nothing plays when the service fails, so the toggle goes back to stopped.
			activity.playToggle.setChecked(false);
		}
		
		return;
	}
	
}
