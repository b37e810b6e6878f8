/*
 * Lets the user drag the end marker across the waveform. A press records the service's stop marker
 * and the finger's raw x and shows the pressed image, and a release restores the normal image.
 * Each event is consumed.
 */
package gabriel.audioslower.lite;

import android.view.MotionEvent;
import android.view.View;

/**
 * Inline listener class to handle when the end marker is touched
 */
class EndMarkerTouchListener implements View.OnTouchListener {
	final main activity;
	
	private int startPosition;
	private int startX;
	
	EndMarkerTouchListener(main activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					// If this call fails, startPosition keeps the value from the previous drag, or
					// 0 before any drag.
					startPosition = activity.audioService.getStopMarker();
				} catch(Exception e) {
					;
				}
				startX = (int)event.getRawX();
				activity.endMarkerImage.setImageResource(R.drawable.endmarkerpressed);
				break;
			
			case MotionEvent.ACTION_UP:
				activity.endMarkerImage.setImageResource(R.drawable.endmarker);
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is taken from the press point rather than the previous move, so each
				// move sets an absolute marker; a 30-pixel drag to the right gives the press-time
				// marker plus xToSample(30).
				int delta = (int)event.getRawX() - startX;
				activity.setStopMarker(startPosition +
						activity.waveformView.xToSample(delta));
				
				break;
		}
		return true;
	}
	
}
