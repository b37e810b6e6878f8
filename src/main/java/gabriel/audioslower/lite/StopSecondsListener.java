package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Fix the bounds if the wheel is at the beginning or at the end
 */
class StopSecondsListener implements OnWheelChangedListener {

	final main activity;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final WheelView secondWheel;
	private final WheelView tenthWheel;
	private final int minValue;
	private final int maxValue;
	private final OnWheelChangedListener nextListener;

	StopSecondsListener(main activity, WheelView hoursWheel,
			WheelView minuteWheel, WheelView secondWheel, WheelView tenthWheel,
			int minValue, int maxValue, OnWheelChangedListener nextListener) {
		this.activity = activity;
		this.hourWheel = hoursWheel;
		this.minuteWheel = minuteWheel;
		this.secondWheel = secondWheel;
		this.tenthWheel = tenthWheel;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.nextListener = nextListener;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The current value is read from the displayed text ("%d00") and divided by 100. For
		// example, "700" gives 7, which survives the adapter swap below.
		int currentIndex = Integer.valueOf(((NumericWheelAdapter)hourWheel.getViewAdapter()).getItemText(
				hourWheel.getCurrentItem()).toString()) / 100;
		// The range is narrowed only at the very start (all zero) or the very end (all at the last
		// index).
		if ((newValue == 0 && minuteWheel.getCurrentItem() == 0 && secondWheel.getCurrentItem() == 0)
				|| (newValue == tenthWheel.getViewAdapter().getItemsCount() - 1
				&& minuteWheel.getCurrentItem() == minuteWheel.getViewAdapter().getItemsCount() - 1
				&& secondWheel.getCurrentItem() == secondWheel.getViewAdapter().getItemsCount() - 1)) {
			// minValue applies only at the start and maxValue only at the end; both bounds apply
			// when the track has one item per wheel.
			int tempMinValue = (newValue == 0) ? minValue : 0;
			int tempMaxValue = (newValue == tenthWheel.getViewAdapter().getItemsCount() - 1) ? maxValue : 9;

			hourWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), tempMinValue, tempMaxValue, "%d00"));
			if (currentIndex < tempMinValue) {
				hourWheel.setCurrentItem(0);
			}
			else {
				if (currentIndex > tempMaxValue) {
					hourWheel.setCurrentItem(hourWheel.getViewAdapter().getItemsCount() - 1);
				}
				else {
					// Indexes are offset by the new lower bound, so value 5 in the range 3..9 is
					// index 2.
					hourWheel.setCurrentItem(currentIndex - tempMinValue);
				}
			}
		}
		else {
			hourWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), 0, 9, "%d00"));
			hourWheel.setCurrentItem(currentIndex);
		}

		// The next listener always runs with the final index.
		nextListener.onChanged(null, 0, hourWheel.getCurrentItem());
	}
}
