/*
 * Moves playback to the next song on click. Pending tasks are cancelled, the service loads the
 * current index plus one, and the activity reloads the song info.
 */
package gabriel.audioslower.lite;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	
	final main activity;
	
	NextClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.cancelTasks();
			activity.audioService.loadSong(activity.audioService.getCurrentIndex()+1);
			activity.loadAudioInfo();
		}
		catch(Exception error) {
		}
	}
	
}
