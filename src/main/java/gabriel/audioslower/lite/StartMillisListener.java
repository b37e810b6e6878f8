/*
 * Recomputes the start marker in milliseconds whenever any time wheel changes. Each wheel's index
 * is taken as its value, with no label parsing.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * The generic wheel change listener for time wheels
 */
class StartMillisListener implements OnWheelChangedListener {
	final main activity;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final WheelView secondWheel;
	private final WheelView tenthWheel;
	
	StartMillisListener(main activity, WheelView hoursWheel, WheelView minutesWheel, WheelView secondsWheel, WheelView tenthsWheel) {
		this.activity = activity;
		this.hourWheel = hoursWheel;
		this.minuteWheel = minutesWheel;
		this.secondWheel = secondsWheel;
		this.tenthWheel = tenthsWheel;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The sum is counted in tenths, then multiplied by 100; for example, 1 h 2 min 3 s 4
		// tenths gives (3723*10+4)*100 = 3,723,400 ms.
		final int milliseconds = ((((((hourWheel.getCurrentItem() * 3600) +
				(minuteWheel.getCurrentItem() * 60) +
				secondWheel.getCurrentItem()) * 10) +
				tenthWheel.getCurrentItem()) * 100));
		activity.setStartMarker(milliseconds);
	}

}
