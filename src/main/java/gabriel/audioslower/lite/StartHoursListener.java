/*
 * Refits the start minute wheel when the hour wheel changes. At targetValue the minutes are capped
 * at maxValue, and at any other hour they run from 0 to 59. The minute index is then handed to
 * nextListener so the lower wheels refit their ranges too.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Limit the values of next wheel if the current wheel is at specific value which is targetValue
 */
class StartHoursListener implements OnWheelChangedListener {
	final main activity;
	private final int targetValue;
	private final WheelView wheel;
	private final int maxValue;
	private final OnWheelChangedListener nextListener;
	
	StartHoursListener(main activity, int targetValue, WheelView nextWheel, int maxValue, OnWheelChangedListener nextListener) {
		this.activity = activity;
		this.targetValue = targetValue;
		this.wheel = nextWheel;
		this.maxValue = maxValue;
		this.nextListener = nextListener;
	}

	public void onChanged(WheelView changedWheel, int oldValue, int newValue) {
		if (newValue != targetValue) {
			wheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), 0, 59));
			nextListener.onChanged(null, 0, wheel.getCurrentItem());
		}
		else {
			// The adapter starts at 0, so an index equals its minute; for example, with maxValue
			// 5, a minute index of 8 is moved to 5.
			wheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), 0, maxValue));
			int currentIndex = wheel.getCurrentItem();
			if (currentIndex > maxValue)
				wheel.setCurrentItem(maxValue);
			else
				nextListener.onChanged(null, 0, wheel.getCurrentItem());
		}
	}
}
