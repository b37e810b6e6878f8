/*
 * Moves the start marker back to the beginning of the song on click. The activity's marker is set
 * to 0 ms first, then all four time wheels roll to their first item so the picker agrees with the
 * marker. A toast confirms the reset.
 */
package gabriel.audioslower.lite;

import android.view.View;

import kankan.wheel.widget.WheelView;

/**
 * Listener for resetting the start marker position
 */
class ResetStartMarkerListener implements View.OnClickListener {
	final main activity;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final WheelView secondWheel;
	private final WheelView tenthWheel;
	
	ResetStartMarkerListener(main activity, WheelView hourWheel, WheelView minuteWheel, WheelView secondWheel, WheelView tenthWheel) {
		this.activity = activity;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.secondWheel = secondWheel;
		this.tenthWheel = tenthWheel;
	}

	public void onClick(View v) {
		try {
			activity.setStartMarker(0);
			hourWheel.setCurrentItem(0);
			minuteWheel.setCurrentItem(0);
			secondWheel.setCurrentItem(0);
			tenthWheel.setCurrentItem(0);

			activity.showToast(activity.getString(R.string.MessageStartMarkerZero));
		} catch(Exception e) {
		}
		
		return;
	}
	
}
