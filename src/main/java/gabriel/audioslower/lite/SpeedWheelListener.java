/*
 * Copies the speed wheel's new index into the seek bar's progress. The bar's own change listener
 * then applies the speed, which keeps the two controls aligned.
 */
package gabriel.audioslower.lite;

import android.widget.SeekBar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class SpeedWheelListener implements OnWheelChangedListener {
	
	final main activity;
	
	private final SeekBar seekBar;
	
	SpeedWheelListener(main activity,SeekBar speedBar) {
		this.activity=activity;
		seekBar=speedBar;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		seekBar.setProgress(newValue);
	}
	
}
