package gabriel.audioslower.lite;

import android.view.View;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Moves the stop marker to the song's end and sets the time wheels to match.
 */
class ResetStopMarkerListener implements View.OnClickListener {
	
	final main activity;
	
	private final WheelView hoursWheel;
	private final WheelView minutesWheel;
	private final WheelView secondsWheel;
	private final WheelView tenthsWheel;
	private final OnWheelChangedListener listener;
	
	ResetStopMarkerListener(main activity,WheelView hoursWheel,WheelView minutesWheel,WheelView secondsWheel,WheelView tenthsWheel,OnWheelChangedListener hoursListener) {
		this.activity=activity;
		this.hoursWheel=hoursWheel;
		this.minutesWheel=minutesWheel;
		this.secondsWheel=secondsWheel;
		this.tenthsWheel=tenthsWheel;
		listener=hoursListener;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Duration is in milliseconds. The stop marker is set first, and the wheels then
			// follow.
			int endTimeInt=activity.audioService.getDuration();
		    activity.setStopMarker(endTimeInt);
        	// Splits the duration using 3600000 ms per hour, 60000 per minute, 1000 per second and
        	// 100 per tenth.
        	int hours=endTimeInt/3600000;
        	int restTime=endTimeInt%3600000;
        	int minutes=restTime/60000;
        	restTime=restTime%60000;
        	// The end is cut to tenths, as the wheels' upper limits are: rounding up could pass the
        	// song's end. For example, 61,276 ms gives 1 min 1 s 2 tenths.
        	int seconds=restTime/1000;
        	restTime=restTime%1000;
        	int tenths=restTime/100;
		    hoursWheel.setCurrentItem(hours);
			// Items count from each wheel's first value, which the listeners raise near the start marker.
			minutesWheel.setCurrentItem(minutes-Integer.parseInt(minutesWheel.getViewAdapter().getItemText(0)));
			secondsWheel.setCurrentItem(seconds-Integer.parseInt(secondsWheel.getViewAdapter().getItemText(0)));
			tenthsWheel.setCurrentItem(tenths);
			// Runs the hours listener so the lower wheels' ranges fit the new hours.
			listener.onChanged(null,0,hours);
			// The toast shows the full duration, not the truncated wheel time.
			activity.showToast(activity.getString(R.string.MessageStopMarkerEnd)+" "+activity.formatTime(endTimeInt));
		}
		catch(Exception error) {
		}
	}
	
}
