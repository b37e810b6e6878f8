/*
 * Refits the stop tenths wheel when the second wheel changes, using the same pattern as the minute
 * and hour listeners one level down. The tenths are narrowed at the very first second, when hour
 * and minute are at index 0, and at the very last, when both are at their last items. The current
 * tenth is kept where the new range allows, and its index goes to nextListener.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Fix the bounds if the wheel is at the beginning or at the end
 */
class StopSecondsListener implements OnWheelChangedListener {

	final main activity;
	private final WheelView tenthWheel;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final WheelView secondWheel;
	private final int minValue;
	private final int maxValue;
	private final OnWheelChangedListener nextListener;

	StopSecondsListener(main activity, WheelView tenthWheel,
			WheelView hourWheel, WheelView minuteWheel, WheelView secondWheel,
			int minValue, int maxValue, OnWheelChangedListener nextListener) {
		this.activity = activity;
		this.tenthWheel = tenthWheel;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.secondWheel = secondWheel;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.nextListener = nextListener;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Labels use "%d00", so dividing by 100 recovers the tenth digit; for example, "700" gives
		// 7.
		int currentValue = Integer.valueOf(((NumericWheelAdapter)tenthWheel.getViewAdapter()).getItemText(
				tenthWheel.getCurrentItem()).toString()) / 100;
		if ((newValue == 0 && hourWheel.getCurrentItem() == 0 && minuteWheel.getCurrentItem() == 0)
				|| (newValue == secondWheel.getViewAdapter().getItemsCount() - 1
				&& hourWheel.getCurrentItem() == hourWheel.getViewAdapter().getItemsCount() - 1
				&& minuteWheel.getCurrentItem() == minuteWheel.getViewAdapter().getItemsCount() - 1)) {
			// Each limit applies only at its own end; at the other end the full bound of 0 or 9
			// stays.
			int tempMinValue = (newValue == 0) ? minValue : 0;
			int tempMaxValue = (newValue == secondWheel.getViewAdapter().getItemsCount() - 1) ? maxValue : 9;

			tenthWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), tempMinValue, tempMaxValue, "%d00"));
			if (currentValue < tempMinValue) {
				tenthWheel.setCurrentItem(0);
			}
			else {
				if (currentValue > tempMaxValue) {
					tenthWheel.setCurrentItem(tenthWheel.getViewAdapter().getItemsCount() - 1);
				}
				else {
					// For example, with minValue 4, a current tenth of 7 becomes index 3 (label
					// 700); a tenth of 2 goes to index 0, labelled 400.
					tenthWheel.setCurrentItem(currentValue - tempMinValue);
				}
			}
		}
		else {
			tenthWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), 0, 9, "%d00"));
			// In the 0 to 9 adapter, the index equals the tenth digit.
			tenthWheel.setCurrentItem(currentValue);
		}

		nextListener.onChanged(null, 0, tenthWheel.getCurrentItem());
	}
}
