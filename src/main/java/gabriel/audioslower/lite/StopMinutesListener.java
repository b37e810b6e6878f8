package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * When the lower wheels reach their first or last item, the first wheel's range is narrowed to the
 * given limits. Otherwise it spans 0 to 59.
 */
class StopMinutesListener implements OnWheelChangedListener {

	final main activity;
	
	private final WheelView secondWheel;
	private final WheelView firstWheel;
	private final WheelView thirdWheel;
	private final int minLimit;
	private final int maxLimit;
	private final OnWheelChangedListener nextListener;
	
	StopMinutesListener(main activity,WheelView hoursWheel,WheelView minutesWheel,WheelView secondsWheel,int minutesLimit,int secondsLimit,OnWheelChangedListener tenthsListener) {
		this.activity=activity;
		firstWheel=hoursWheel;
		secondWheel=minutesWheel;
		thirdWheel=secondsWheel;
		minLimit=minutesLimit;
		maxLimit=secondsLimit;
		nextListener=tenthsListener;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The current value is read from the adapter label before it is replaced, because item
		// index and value differ once the range no longer starts at 0.
		int minMinutes = 0,maxMinutes = 59,currentValue=Integer.valueOf(((NumericWheelAdapter)firstWheel.getViewAdapter()).getItemText(firstWheel.getCurrentItem()).toString());
		//첫 값이나 마지막 값이 선택되면 범위를 제한
		if((newValue==0 && secondWheel.getCurrentItem()==0) || (newValue==thirdWheel.getViewAdapter().getItemsCount()-1 && secondWheel.getCurrentItem()==secondWheel.getViewAdapter().getItemsCount()-1)) {
			if(newValue==0) {
				minMinutes=minLimit;
			}
			if(newValue==thirdWheel.getViewAdapter().getItemsCount()-1) {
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
			firstWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),minMinutes,maxMinutes));
			firstWheel.setCurrentItem(currentValue);
		}
		// Passes the first wheel's new index down the chain so the next wheel can adjust its
		// range.
		nextListener.onChanged(null,0,firstWheel.getCurrentItem());
	}
	
}
