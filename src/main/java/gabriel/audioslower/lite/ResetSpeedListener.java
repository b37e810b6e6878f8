/*
 * Restores normal playback speed on click. The service gets offset 0, and the seek bar and speed
 * wheel both move to the bar's midpoint, so the controls agree with the service.
 */
package gabriel.audioslower.lite;

import android.view.View;
import android.widget.SeekBar;

import kankan.wheel.widget.WheelView;

class ResetSpeedListener implements View.OnClickListener {
	
	final main activity;
	
	private final SeekBar seekBar;
	private final WheelView wheel;
	
	ResetSpeedListener(main activity,SeekBar speedBar,WheelView speedWheel) {
		this.activity=activity;
		seekBar=speedBar;
		wheel=speedWheel;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.audioService.setSpeed(0f);
			// The midpoint is where SpeedBarListener's mapping gives offset 0 when the bar's max
			// is 200 (progress 100) or 400 (progress 200).
			seekBar.setProgress(seekBar.getMax()/2);
			wheel.setCurrentItem(seekBar.getMax()/2);
			activity.speedButton.setText(activity.getString(R.string.VbtSpeed));
			activity.showToast(activity.getString(R.string.MessageAudioSpeedStd));
		}
		catch(Exception error) {
		}
	}
	
}
