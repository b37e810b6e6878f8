/*
 * Lets the user drag the position marker to seek. A press records the playback position and finger
 * X, and each move redraws a search marker at the dragged-to position without seeking. A release
 * seeks the service there, and a cancel ends search mode with no seek. The activity's shared
 * searchMode flag marks that a drag is in progress.
 */
package gabriel.audioslower.lite;

import android.view.MotionEvent;
import android.view.View;

/**
 * Inline listener class to handle when the position marker is touched
 */
class SearchMarkerTouchListener implements View.OnTouchListener {
	final main activity;
	
	private int startPosition;
	private int startX;
	
	SearchMarkerTouchListener(main activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					// If the service cannot report a position, startPosition keeps its value from
					// the previous gesture.
					startPosition = activity.audioService.getPosition();
				} catch(Exception e) {
					;
				}
				// Raw screen X is used, so the drag distance does not depend on where the touched
				// view sits.
				startX = (int)event.getRawX();
				activity.searchMarkerImage.setImageResource(R.drawable.positionmarkerpressed);
				activity.searchMode = true;
				activity.waveformView.setSearchMarker(activity.searchMode, startPosition);
				break;
			
			case MotionEvent.ACTION_UP:
				if (activity.searchMode) {
					// The waveform view turns the finger's horizontal travel into a position
					// offset, which is added to the start; for example, 3,000 plus -5,000 gives
					// -2,000, which is clamped so the seek goes to 0.
					int destination = startPosition +
						activity.waveformView.xToSample((int)event.getRawX() - startX);
					if (destination < 0)
						destination = 0;
					try {
						activity.audioService.seekTo(destination);
					} catch(Exception e) {
					}
					activity.searchMarkerImage.setImageResource(R.drawable.positionmarker);
					activity.searchMode = false;
					activity.waveformView.setSearchMarker(activity.searchMode, destination);
				}
				
				break;
			case MotionEvent.ACTION_CANCEL:
				// A parent took the gesture over: search mode ends without a seek.
				activity.searchMarkerImage.setImageResource(R.drawable.positionmarker);
				activity.searchMode = false;
				activity.waveformView.setSearchMarker(activity.searchMode, startPosition);
				break;
			case MotionEvent.ACTION_MOVE:
				if (activity.searchMode) {
					int delta = (int)event.getRawX() - startX;
					int destination = startPosition + activity.waveformView.xToSample(delta);
					if (destination < 0)
						destination = 0;
					activity.setSearchMarker(destination);
					activity.waveformView.setSearchMarker(activity.searchMode, destination);
				}
				
				break;
		}
		// Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}
	
}
