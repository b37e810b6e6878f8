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
	
	private final WheelView secondWheel;
	private final WheelView firstWheel;
	private final int minLimit;
	private final int maxLimit;
	private final OnWheelChangedListener nextListener;
	
	StopHoursListener(main activity,WheelView minutesWheel,WheelView secondsWheel,int minutesLimit,int secondsLimit,OnWheelChangedListener tenthsListener) {
		this.activity=activity;
		this.firstWheel=minutesWheel;
		this.secondWheel=secondsWheel;
		minLimit=minutesLimit;
		maxLimit=secondsLimit;
		nextListener=tenthsListener;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads the displayed value before the adapter is replaced, since index and value differ
		// when the range starts above 0.
		int minMinutes = 0,maxMinutes = 59,currentValue=Integer.valueOf(((NumericWheelAdapter)firstWheel.getViewAdapter()).getItemText(firstWheel.getCurrentItem()).toString());
		if(newValue==0 || newValue==secondWheel.getViewAdapter().getItemsCount()-1) {
			if(newValue==0) {
				minMinutes=minLimit;
			}
			if(newValue==secondWheel.getViewAdapter().getItemsCount()-1) {
				maxMinutes=maxLimit;
			}
			firstWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minMinutes,maxMinutes));
			// A value outside the new range is clamped to the nearest end. Otherwise the index is
			// shifted by the new minimum.
			if(currentValue<minMinutes) {
				firstWheel.setCurrentItem(0);
			}
			else if(currentValue>maxMinutes) {
				firstWheel.setCurrentItem(firstWheel.getViewAdapter().getItemsCount()-1);
			}
			else {
				firstWheel.setCurrentItem(currentValue-minMinutes);
			}
		}
		else {
			// Outside the limits the full range 0 to 59 returns and the index equals the value.
			firstWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minMinutes,maxMinutes));
			firstWheel.setCurrentItem(currentValue);
		}
		// Passes the first wheel's new index down the chain so the next wheel can adjust its
		// range.
		nextListener.onChanged(null,0,firstWheel.getCurrentItem());
	}
	
}
