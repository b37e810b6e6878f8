/*
 * Refits the start second wheel when the minute wheel changes. Seconds are capped at maxValue only
 * when the hour wheel is at matchValue and the minute is at targetValue; otherwise they run from 0
 * to 59. The second index is then passed to nextListener.
 */
package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

class StartMinutesListener implements OnWheelChangedListener {
	
	final main activity;
	
	private final WheelView wheel;
	private final int matchValue;
	private final int targetValue;
	private final WheelView otherWheel;
	private final int maxValue;
	private final OnWheelChangedListener nextListener;
	
	StartMinutesListener(main activity,WheelView wheel,int matchValue,int targetValue,WheelView otherWheel,int maxValue,OnWheelChangedListener nextListener) {
		this.activity=activity;
		this.wheel=wheel;
		this.matchValue=matchValue;
		this.targetValue=targetValue;
		this.otherWheel=otherWheel;
		this.maxValue=maxValue;
		this.nextListener=nextListener;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// This reads the stored field, not the parameter, because the listeners in this chain pass
		// null as the wheel when they call each other.
		if(this.wheel.getCurrentItem()==matchValue && newValue==targetValue) {
			otherWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),0,maxValue));
			// For example, with maxValue 20, a second index of 35 is moved to 20.
			if(otherWheel.getCurrentItem()>maxValue) {
				otherWheel.setCurrentItem(maxValue);
			}
			else {
				nextListener.onChanged(null,0,otherWheel.getCurrentItem());
			}
		}
		else {
			otherWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),0,59));
			nextListener.onChanged(null,0,otherWheel.getCurrentItem());
		}
	}
	
}
