/*
 * Turns seek bar progress into a speed offset for the audio service and a percentage label on the
 * speed button. The checkbox selects an extended mapping, and user drags are mirrored onto the
 * speed wheel.
 */
package gabriel.audioslower.lite;

import android.widget.CheckBox;
import android.widget.SeekBar;

import kankan.wheel.widget.WheelView;

class SpeedBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final main activity;
	
	private final CheckBox checkBox;
	private final WheelView wheel;
	private final SeekBar seekBar;
	
	SpeedBarListener(main activity,CheckBox extremeToggle,WheelView speedWheel,SeekBar speedBar) {
		this.activity=activity;
		checkBox=extremeToggle;
		wheel=speedWheel;
		seekBar=speedBar;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			float speed;
			double percentSpeed;
			//progress 값을 속도 오프셋으로 변환
			if(checkBox.isChecked()) {
				// In extreme mode, 200 and up is a direct offset, 100 to 199 spans -50 to -0.5 in
				// half steps, and below 100 falls in quarter steps to -75 at 0; for example,
				// progress 150 gives -25.
				if(progress>=200) {
					speed=progress-200;
				}
				else if(progress<100) {
					speed=(100-progress)*-0.25f-50f;
				}
				else {
					speed=(200-progress)*-0.5f;
				}
			}
			else {
				// In normal mode, progress 100 is offset 0 and values above it are a direct
				// offset; values below it are halved, so progress 0 gives -50.
				if(progress>=100) {
					speed=progress-100;
				}
				else {
					speed=(100-progress)*-0.5f;
				}
			}
			// A change made by the wheel through setProgress arrives with fromUser false, so the
			// two controls do not feed each other in a loop.
			if(fromUser) {
				wheel.setCurrentItem(this.seekBar.getProgress());
			}
			activity.audioService.setSpeed(speed);
			if(speed==0) {
				activity.speedButton.setText(activity.getString(R.string.VbtSpeed));
			}
			else if(speed<=100) {
				percentSpeed=100+speed;
				activity.speedButton.setText(String.format("%.2f",percentSpeed)+"%");
			}
			else {
				percentSpeed=200+(speed-100)*2;
				activity.speedButton.setText(String.format("%.2f",percentSpeed)+"%");
			}
		}
		catch(Exception error) {
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
