package gabriel.audioslower.lite;

import android.view.View;

/**
 * Inline listener class to apply the repeat toggle's checked state
 * to the audio service
 */
class RepeatClickListener implements View.OnClickListener {
	final main activity;
	
	RepeatClickListener(main activity) {
		this.activity = activity;
	}

	/**
	 * The service's repeat flag follows the toggle's state after each click. A thrown exception
	 * leaves it unchanged.
	 */
	public void onClick(View v) {
		try {
			// Fails quietly when the service is not bound.
			activity.audioService.setRepeat(activity.repeatToggle.isChecked());
		} catch(Exception e) {
		}
		
		return;
	}
	
}
