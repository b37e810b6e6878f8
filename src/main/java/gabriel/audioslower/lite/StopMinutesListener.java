/*
 * Refits the stop second wheel when the minute wheel changes. Seconds start at minLimit only when
 * hour and minute are both at their first items, and end at maxLimit only when both are at their
 * last. Otherwise they run from 0 to 59. The current second is read from its label, mapped into
 * the new range, and the resulting index goes to nextListener.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

class StopMinutesListener implements OnWheelChangedListener {

	final main activity;
	
	private final WheelView hourWheel;
	private final WheelView secondWheel;
	private final WheelView minuteWheel;
	private final int minLimit;
	private final int maxLimit;
	private final OnWheelChangedListener nextListener;
	
	/**
	 * The arguments come second wheel first, then the hour and minute wheels.
	 */
	StopMinutesListener(main activity,WheelView secondsWheel,WheelView hoursWheel,WheelView minutesWheel,int minSecondsLimit,int maxSecondsLimit,OnWheelChangedListener secondsListener) {
		this.activity=activity;
		secondWheel=secondsWheel;
		hourWheel=hoursWheel;
		minuteWheel=minutesWheel;
		minLimit=minSecondsLimit;
		maxLimit=maxSecondsLimit;
		nextListener=secondsListener;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int minSeconds = 0,maxSeconds = 59,currentValue=Integer.valueOf(((NumericWheelAdapter)secondWheel.getViewAdapter()).getItemText(secondWheel.getCurrentItem()).toString());
		//첫 값이나 마지막 값이 선택되면 범위를 제한
		if((newValue==0 && hourWheel.getCurrentItem()==0) || (newValue==minuteWheel.getViewAdapter().getItemsCount()-1 && hourWheel.getCurrentItem()==hourWheel.getViewAdapter().getItemsCount()-1)) {
			if(newValue==0) {
				minSeconds=minLimit;
			}
			if(newValue==minuteWheel.getViewAdapter().getItemsCount()-1) {
				maxSeconds=maxLimit;
			}
			secondWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minSeconds,maxSeconds));
			if(currentValue<minSeconds) {
				secondWheel.setCurrentItem(0);
			}
			else if(currentValue>maxSeconds) {
				secondWheel.setCurrentItem(secondWheel.getViewAdapter().getItemsCount()-1);
			}
			else {
				// For example, with minLimit 30, a current second of 45 becomes index 15; a second
				// of 10 goes to index 0, which shows 30.
				secondWheel.setCurrentItem(currentValue-minSeconds);
			}
		}
		else {
			secondWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minSeconds,maxSeconds));
			// In the full 0 to 59 range, index and second are the same.
			secondWheel.setCurrentItem(currentValue);
		}
		// Passes the second wheel's new index down the chain so the next wheel can adjust its
		// range.
		nextListener.onChanged(null,0,secondWheel.getCurrentItem());
	}
	
}
