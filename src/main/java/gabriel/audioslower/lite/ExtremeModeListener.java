/*
 * Switches the speed controls between the normal range and the extreme range. The normal range has
 * a seek bar of 0 to 200, labels of 50% to 200% and a wheel of -100 to 100. The extreme range has
 * a bar of 0 to 400, labels of 25% to 400% and a wheel of -200 to 200. The bar is shifted by 100
 * so it keeps its distance from the middle, and activity.extremeMode records the new mode.
 */
package gabriel.audioslower.lite;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

class ExtremeModeListener implements CompoundButton.OnCheckedChangeListener {
	
	final main activity;
	
	private final SeekBar seekBar;
	private final TextView lowLabel;
	private final TextView highLabel;
	private final TextView rangeLabel;
	private final WheelView wheel;
	
	ExtremeModeListener(main activity,SeekBar speedBar,TextView speedBarLowLabel,TextView speedBarHighLabel,TextView speedBarRangeLabel,WheelView speedWheel) {
		this.activity=activity;
		seekBar=speedBar;
		lowLabel=speedBarLowLabel;
		highLabel=speedBarHighLabel;
		rangeLabel=speedBarRangeLabel;
		wheel=speedWheel;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int speedBarProgress=seekBar.getProgress();
		if(isChecked) {
			seekBar.setMax(400);
			// The extreme bar's middle is 200 against the normal bar's 100, so adding 100 keeps
			// the offset: normal 150 becomes 250.
			seekBar.setProgress(speedBarProgress+100);
			lowLabel.setText("25%");
			highLabel.setText("400%");
			rangeLabel.setText(activity.getString(R.string.TextBetween)+" 25% "+activity.getString(R.string.TextAnd)+" 400%");
			wheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),-200,200));
			// The wheel takes the bar's progress as its item index, so index 0 is -200, the
			// adapter's minimum.
			wheel.setCurrentItem(seekBar.getProgress());
			activity.extremeMode=true;
		}
		else {
			// An extreme bar at 0 is set straight to speed -50 and labelled 50%, the bottom of the
			// normal range, and the bar then goes to 0 below.
			if(speedBarProgress==0) {
				activity.speedButton.setText("50%");
				try {
					activity.audioService.setSpeed(-50f);
				}
				catch(Exception error) {
				}
            }
			else if(speedBarProgress<=100) {
            	// Extreme positions 1 to 100 lie below the normal range and clamp to its bottom,
            	// 0.
            	speedBarProgress=0;
            }
            else if(speedBarProgress>=300) {
           		// Positions of 300 and above clamp to the normal top: 350 gives 200.
           		speedBarProgress=200;
            }
            else {
            	// Between 101 and 299 the shift is undone: 250 becomes 150.
            	speedBarProgress-=100;
            }
			seekBar.setMax(200);
			seekBar.setProgress(speedBarProgress);
			lowLabel.setText("50%");
			highLabel.setText("200%");
			rangeLabel.setText(activity.getString(R.string.TextBetween)+" 50% "+activity.getString(R.string.TextAnd)+" 200%");
			wheel.setViewAdapter(new NumericWheelAdapter(activity.getApplicationContext(),-100,100));
			wheel.setCurrentItem(seekBar.getProgress());
			activity.extremeMode=false;
		}
	}
	
}
