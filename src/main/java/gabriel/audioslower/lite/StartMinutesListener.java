package gabriel.audioslower.lite;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * When the scrolling wheel sits at matchValue and the new value is targetValue, the other wheel is
 * limited to 0 to maxValue. Otherwise it spans 0 to 59.
 */
class StartMinutesListener implements OnWheelChangedListener {
	
	final main activity;
	
	private final WheelView wheel;
	private final int matchValue;
	private final int targetValue;
	private final WheelView otherWheel;
	private final int maxValue;
	private final OnWheelChangedListener nextListener;
	
	StartMinutesListener(main activity,WheelView scrollingWheel,int matchingValue,int inclusiveValue,WheelView matchedWheel,int exclusiveValue,OnWheelChangedListener listener) {
		this.activity=activity;
		wheel=scrollingWheel;
		matchValue=matchingValue;
		targetValue=inclusiveValue;
		otherWheel=matchedWheel;
		maxValue=exclusiveValue;
		nextListener=listener;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(this.wheel.getCurrentItem()==matchValue && newValue==targetValue) {
			otherWheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),0,maxValue));
			// Setting the current item fires the other wheel's own listener, so nextListener is
			// called directly only when nothing is clamped.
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
