package gabriel.audioslower.lite;

import android.view.View;

/**
 * Inline listener class to handle when the pause toggle is clicked
 */
class PauseClickListener implements View.OnClickListener {
	final main activity;
	
	PauseClickListener(main activity) {
		this.activity = activity;
	}

	/**
	 * After a click the service's paused state matches the toggle, unless the call throws. The
	 * toggle is then left as the user set it.
	 */
	public void onClick(View v) {
		try {
			// The pause toggle's state is sent to the service; failures, including an unbound
			// service, are ignored.
			if (activity.pauseToggle.isChecked())
				activity.audioService.setPaused(true);
			else
				activity.audioService.setPaused(false);
		} catch(Exception e) {
		}
		
		return;
	}
	
}
