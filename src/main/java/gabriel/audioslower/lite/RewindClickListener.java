package gabriel.audioslower.lite;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
	
	final main activity;
	
	RewindClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Running tasks are cancelled before the song changes.
			activity.cancelTasks();
			activity.audioService.playSong(activity.audioService.getSongIndex()-1);
		}
		catch(Exception error) {
		}
	}
	
}
