package gabriel.audioslower.lite;

import android.content.Intent;
import android.view.View;

import gabriel.audioslower.basic.SelectAudioTabActivity;

/**
 * Listener for opening the audio selector when the open audio file is clicked
 */
class AudioDataClickListener implements View.OnClickListener {
	final main activity;
	
	AudioDataClickListener(main activity) {
		this.activity = activity;
	}

	/**
	 * Any click opens the selector, and the choice comes back through the activity's
	 * onActivityResult.
	 */
	public void onClick(View v) {
		// Request code 0 is shared with the selector started from the service connection.
		activity.startActivityForResult(new Intent(activity.getApplicationContext(), SelectAudioTabActivity.class), 0);
		return;
	}
	
}
