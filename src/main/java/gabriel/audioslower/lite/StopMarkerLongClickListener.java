package gabriel.audioslower.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import gabriel.audioslower.basic.popup.QuickAction;

/**
 * Listener for creating the long press quick action
*/
class StopMarkerLongClickListener implements View.OnLongClickListener {
	final main activity;
	
	StopMarkerLongClickListener(main activity) {
		this.activity = activity;
	}

	/**
	 * Unlike the click, a long press always opens the picker, even during unpaused playback.
	 */
	public boolean onLongClick(View v) {
		// Any failure while building or showing the popup is ignored, and the long press still
		// counts as handled.
		try {
			QuickAction q = new QuickAction(v);
			
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.startstopquickaction, null);
			q.addContent(layout);
			
			// The stop marker picker is filled in the inflated layout before show() measures it.
			activity.showStopMarkerPicker(layout);
			
			q.show();
		} catch(Exception e) {
		}
		
		// Returning true consumes the long press, so no click follows. During playback that click
		// would also set the marker.
		return true;
	}
	
}
