/*
 * Refits the start tenths wheel when the second wheel changes. The tenths are capped at maxValue
 * only when hour, minute and second are all at firstValue, secondValue and thirdValue; otherwise
 * all ten are offered. The tenths index is then passed to nextListener, and the wheel parameter is
 * never read.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Limit the wheel by comparing values of specified wheels if they are at
 * firstValue and secondValue respectively
 */
class StartSecondsListener implements OnWheelChangedListener {

	final main activity;
	private final WheelView firstWheel;
	private final int firstValue;
	private final WheelView secondWheel;
	private final int secondValue;
	private final int thirdValue;
	private final WheelView targetWheel;
	private final int maxValue;
	private final OnWheelChangedListener nextListener;

	StartSecondsListener(main activity, WheelView firstWheel, int firstValue, WheelView secondWheel,
			int secondValue, int thirdValue, WheelView targetWheel, int maxValue, OnWheelChangedListener nextListener) {
		this.activity = activity;
		this.firstWheel = firstWheel;
		this.firstValue = firstValue;
		this.secondWheel = secondWheel;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
		this.targetWheel = targetWheel;
		this.maxValue = maxValue;
		this.nextListener = nextListener;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (firstWheel.getCurrentItem() != firstValue || secondWheel.getCurrentItem() != secondValue || newValue != thirdValue) {
			// The format "%d00" labels the items 000 to 900, so each label reads as milliseconds
			// while the index stays the tenth digit.
			targetWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), 0, 9, "%d00"));
			nextListener.onChanged(null, 0, targetWheel.getCurrentItem());
		}
		else {
			targetWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(), 0, maxValue, "%d00"));
			int currentIndex = targetWheel.getCurrentItem();
			// For example, with maxValue 4, an index of 7 moves the wheel to 4, which is 400 ms.
			if (currentIndex > maxValue)
				targetWheel.setCurrentItem(maxValue);
			else
				nextListener.onChanged(null, 0, targetWheel.getCurrentItem());
		}
	}
}
