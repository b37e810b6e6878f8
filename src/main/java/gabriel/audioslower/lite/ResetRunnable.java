/*
 * Returns the activity to its stopped state: cancels the position task, leaves search mode by
 * resetting the waveform search marker to the stop marker, and unchecks both toggles, with pause
 * disabled and screen-on released.
 */
package gabriel.audioslower.lite;

class ResetRunnable implements Runnable {
	
	final AudioServiceCallback owner;
	
	ResetRunnable(AudioServiceCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		// Any exception ends the reset at that step, so later controls keep their prior state.
		try {
			// The reference is cleared so MarkerTask can start a new position task later.
			if(owner.activity.positionTask!=null) {
				owner.activity.positionTask.cancel(true);
				owner.activity.positionTask=null;
			}
			if(owner.activity.searchMode) {
				owner.activity.searchMode=false;
				owner.activity.waveformView.setSearchMarker(false,owner.activity.audioService.getStopMarker());
				owner.activity.searchMarkerImage.setImageResource(R.drawable.positionmarker);
			}
            owner.activity.playToggle.setChecked(false);
           	owner.activity.playToggle.setKeepScreenOn(false);
            owner.activity.pauseToggle.setChecked(false);
           	owner.activity.pauseToggle.setEnabled(false);
			System.gc();
		}
		catch(Exception error) {
		}
	}
	
}
