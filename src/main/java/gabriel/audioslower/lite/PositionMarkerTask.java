/*
 * Tracks playback in the background: every 500 ms while the service is playing and not paused, it
 * has the UI thread move the waveform's position marker to the current position, and the search
 * marker too when not in search mode. On stop, an error, zero duration or cancellation, the
 * markers are hidden. doInBackground only publishes a state code, and onProgressUpdate does all
 * the view work.
 */
package gabriel.audioslower.lite;

import android.os.AsyncTask;
import android.os.Process;
import android.view.View;

public class PositionMarkerTask extends AsyncTask<Void,Integer,Void> {
	
	final main activity;
	private final int positionState;
	private final int hideState;

	public PositionMarkerTask(main activity) {
    	super();
    	this.activity = activity;
    	positionState = 0;
    	hideState = 1;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			if(activity.audioService!=null && activity.audioService.getDuration()!=0) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				// One update is sent first when paused, because the loop skips paused playback and
				// the marker would otherwise not show.
				if(!isCancelled() && activity.audioService.isPlaying() && activity.waveformView.getVisibility()==View.VISIBLE && activity.audioService.isPaused()) {
					publishProgress(positionState);
				}
				while(!isCancelled() && activity.audioService.isPlaying()) {
					if(activity.waveformView.getVisibility()==View.VISIBLE && !activity.audioService.isPaused()) {
						publishProgress(positionState);
					}
					Thread.sleep(500);
				}
				publishProgress(hideState);
			}
			else {
				publishProgress(hideState);
			}
		}
		catch(Exception error) {
			publishProgress(hideState);
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... state) {
		if(state[0]==positionState) {
			try {
	            int currentPosition = activity.audioService.getPosition();
				activity.waveformView.setPositionMarker(true,currentPosition);
				if(!activity.searchMode) {
					activity.setSearchMarker(currentPosition);
				}
				activity.searchMarkerImage.setVisibility(View.VISIBLE);
			}
			catch(Exception error) {
				// A failed read on the UI thread goes to the hide state, which clears both
				// markers.
				publishProgress(hideState);
			}
        }
        else if(state[0]==hideState) {
        	activity.waveformView.setPositionMarker(false,0);
    		activity.searchMarkerImage.setVisibility(View.INVISIBLE);
        }
	}
	
	@Override
	protected void onCancelled() {
		activity.waveformView.setPositionMarker(false,0);
		activity.searchMarkerImage.setVisibility(View.INVISIBLE);
	}
	
}
