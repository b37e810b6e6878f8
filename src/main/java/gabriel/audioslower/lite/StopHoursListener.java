/*
 * Refits the stop minute wheel when the hour wheel changes while keeping the chosen minute. At the
 * first hour item the minutes start at minLimit, at the last they end at maxLimit, and in between
 * they run from 0 to 59. The minute is read from its label before the adapter is replaced and then
 * mapped to an index in the new range. That index goes to nextListener.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Same as StopMinutesListener but with one lower wheel: either end of that wheel narrows the first
 * wheel's range.
 */
class StopHoursListener implements OnWheelChangedListener {
	
	final main activity;
	
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final int minLimit;
	private final int maxLimit;
	private final OnWheelChangedListener nextListener;
	
	/**
	 * The arguments come minute wheel first, then hour wheel.
	 */
	StopHoursListener(main activity,WheelView minutesWheel,WheelView hoursWheel,int minMinutesLimit,int maxMinutesLimit,OnWheelChangedListener minutesListener) {
		this.activity=activity;
		this.minuteWheel=minutesWheel;
		this.hourWheel=hoursWheel;
		minLimit=minMinutesLimit;
		maxLimit=maxMinutesLimit;
		nextListener=minutesListener;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The label, not the index, gives the real minute, because after narrowing, index 0 can
		// stand for minLimit.
		int minMinutes = 0,maxMinutes = 59,currentValue=Integer.valueOf(((NumericWheelAdapter)minuteWheel.getViewAdapter()).getItemText(minuteWheel.getCurrentItem()).toString());
		// With a single hour item, both limits apply at once.
		if(newValue==0 || newValue==hourWheel.getViewAdapter().getItemsCount()-1) {
			if(newValue==0) {
				minMinutes=minLimit;
			}
			if(newValue==hourWheel.getViewAdapter().getItemsCount()-1) {
				maxMinutes=maxLimit;
			}
			minuteWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minMinutes,maxMinutes));
			if(currentValue<minMinutes) {
				minuteWheel.setCurrentItem(0);
			}
			else if(currentValue>maxMinutes) {
				minuteWheel.setCurrentItem(minuteWheel.getViewAdapter().getItemsCount()-1);
			}
			else {
				// For example, with minLimit 3, a current minute of 10 becomes index 7; a minute
				// of 1 falls below the range and goes to index 0, which shows 3.
				minuteWheel.setCurrentItem(currentValue-minMinutes);
			}
		}
		else {
			minuteWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minMinutes,maxMinutes));
			// In the full 0 to 59 range, index and minute are the same.
			minuteWheel.setCurrentItem(currentValue);
		}
		// Passes the minute wheel's new index down the chain so the next wheel can adjust its
		// range.
		nextListener.onChanged(null,0,minuteWheel.getCurrentItem());
	}
	
}
