/*
 * Lets the user drag the start marker across the waveform. A press records the service's start
 * marker and the finger's raw x and shows the pressed image, and a release restores the normal
 * image. Each event is consumed.
 */
package gabriel.audioslower.lite;

import android.view.MotionEvent;
import android.view.View;

/**
 * Inline listener class to handle when the start marker is touched and dragged
 */
class StartMarkerTouchListener implements View.OnTouchListener {
	final main activity;
	
	private int startPosition;
	private int startX;
	
	StartMarkerTouchListener(main activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					// If this call fails, startPosition keeps the value from the previous drag, or
					// 0 before any drag.
					startPosition = activity.audioService.getStartMarker();
				} catch(Exception e) {
					;
				}
				startX = (int)event.getRawX();
				activity.startMarkerImage.setImageResource(R.drawable.startmarkerpressed);
				break;
			
			case MotionEvent.ACTION_UP:
				activity.startMarkerImage.setImageResource(R.drawable.startmarker);
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is taken from the press point rather than the previous move, so each
				// move sets an absolute marker; a 20-pixel drag to the left gives the press-time
				// marker plus xToSample(-20).
				int delta = (int)event.getRawX() - startX;
				activity.setStartMarker(startPosition +
						activity.waveformView.xToSample(delta));
				
				break;
		}
		return true;
	}
	
}
