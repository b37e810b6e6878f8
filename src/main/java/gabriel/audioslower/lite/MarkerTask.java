/*
 * Fetches the song's waveform from the service off the UI thread and switches the marker area
 * between loading, shown and hidden. doInBackground publishes one of three states, and
 * onProgressUpdate applies it on the UI thread. Hide shows the loading text while the waveform is
 * built. Show draws the waveform and both markers and starts a PositionMarkerTask if playback is
 * on. Cancel hides the loading text and the waveform.
 */
package gabriel.audioslower.lite;

import android.os.AsyncTask;
import android.os.Process;
import android.os.RemoteException;
import android.view.Display;
import android.view.View;

public class MarkerTask extends AsyncTask<Void,Integer,Void> {
	
	final main activity;
	private int[] waveform;
	private final int hideState;
	private final int showState;
	private final int cancelState;
	private int length=0;
	private Display display;
	
	public MarkerTask(main activity) {
    	super();
    	this.activity = activity;
    	hideState = 0;
    	showState = 1;
    	cancelState = 2;
    	display = activity.getWindowManager().getDefaultDisplay();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The service reports a duration of 0 when no song is loaded, so nothing is fetched
			// and only the cancel state is published.
			if(activity.audioService!=null && activity.audioService.getDuration()!=0) {
				publishProgress(hideState);
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				// The part count is the display's longer side in pixels: a 480x800 display asks
				// for 800 parts.
				if(display.getWidth()>display.getHeight()) {
					waveform = activity.audioService.getWaveform(display.getWidth());
				}
				else {
					waveform = activity.audioService.getWaveform(display.getHeight());
				}
				// A cancel that comes during the long getWaveform call drops the result instead of
				// showing it.
				if(isCancelled()) {
					waveform=null;
					publishProgress(cancelState);
				}
				else {
					length=activity.audioService.getDuration();
					publishProgress(showState);
				}
			}
			else {
				publishProgress(cancelState);
			}
		}
		catch(RemoteException e) {
			publishProgress(cancelState);
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... state) {
		if(state[0]==hideState) {
			activity.startMarkerImage.setVisibility(View.INVISIBLE);
			activity.endMarkerImage.setVisibility(View.INVISIBLE);
			activity.searchMarkerImage.setVisibility(View.INVISIBLE);
			activity.waveformView.setVisibility(View.INVISIBLE);
			activity.loadingText.setVisibility(View.VISIBLE);
		} else if(state[0]==showState) {
			try {
				activity.loadingText.setVisibility(View.INVISIBLE);
				activity.startMarkerImage.setVisibility(View.VISIBLE);
				activity.endMarkerImage.setVisibility(View.VISIBLE);
				activity.waveformView.setVisibility(View.VISIBLE);
				activity.waveformView.setWaveform(waveform,length,activity.density);
				activity.setStartMarker(activity.audioService.getStartMarker());
				activity.setStopMarker(activity.audioService.getStopMarker());
				// A null positionTask is the check that keeps a second position updater from
				// starting.
				if(activity.audioService.isPlaying() && activity.positionTask==null) {
					activity.positionTask = new PositionMarkerTask(activity);
					activity.positionTask.execute();
				}
			}
			catch(Exception error) {
			}
        }
        else if(state[0]==cancelState) {
        	activity.loadingText.setVisibility(View.INVISIBLE);
			activity.waveformView.setVisibility(View.INVISIBLE);
        }
	}
	
	@Override
	protected void onCancelled() {
		activity.loadingText.setVisibility(View.INVISIBLE);
		activity.waveformView.setVisibility(View.INVISIBLE);
	}
	
}
