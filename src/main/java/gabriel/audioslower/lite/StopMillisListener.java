/*
 * Sets the stop marker whenever a wheel changes, by summing the values the four wheels display, in
 * milliseconds.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Set the stop marker to the time shown on the wheels
 */
class StopMillisListener implements OnWheelChangedListener {
	final main activity;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final WheelView secondWheel;
	private final WheelView tenthWheel;

	StopMillisListener(main activity, WheelView hoursWheel, WheelView minutesWheel, WheelView secondsWheel, WheelView tenthsWheel) {
		this.activity = activity;
		this.hourWheel = hoursWheel;
		this.minuteWheel = minutesWheel;
		this.secondWheel = secondsWheel;
		this.tenthWheel = tenthsWheel;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Labels are parsed because stop wheels can begin above 0 after narrowing, so an index
		// alone is not the value. The tenths label already reads as milliseconds ("300" is 300);
		// for example, 0 h, 1 min, 5 s and "300" give 60,000 + 5,000 + 300 = 65,300 ms.
		activity.setStopMarker(Integer.valueOf(((NumericWheelAdapter)hourWheel.getViewAdapter()).getItemText(
				hourWheel.getCurrentItem()).toString()) * 1000 * 60 * 60 +
				Integer.valueOf(((NumericWheelAdapter)minuteWheel.getViewAdapter()).getItemText(
				minuteWheel.getCurrentItem()).toString()) * 60 * 1000 +
				Integer.valueOf(((NumericWheelAdapter)secondWheel.getViewAdapter()).getItemText(
				secondWheel.getCurrentItem()).toString()) * 1000 +
				Integer.valueOf(((NumericWheelAdapter)tenthWheel.getViewAdapter()).getItemText(
				tenthWheel.getCurrentItem()).toString()));
	}
}
