/*
 * During unpaused playback, a tap sets the start marker to the current position and shows it in a
 * toast. Otherwise it opens a QuickAction popup with the start/stop layout, filled by
 * showStartMarkerPicker.
 */
package gabriel.audioslower.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import gabriel.audioslower.basic.popup.QuickAction;

class StartMarkerClickListener implements View.OnClickListener {
	
	final main activity;
	
	StartMarkerClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if(activity.audioService.isPlaying() && !activity.audioService.isPaused()) {
				int startPosition=activity.audioService.getPosition();
				// The start must be more than 1000 below the stop marker: with a stop marker of
				// 60000, 58999 is accepted but 59000 is ignored, and a tap that is too late does
				// nothing.
				if(startPosition<activity.audioService.getStopMarker()-1000) {
					activity.setStartMarker(startPosition);
					activity.showToast(activity.getString(R.string.TextStartMarkerSet)+" "+activity.formatTime(startPosition));
				}
			}
			else {
				//팝업창 만들기
				QuickAction startStopQuickAction = new QuickAction(v);
				
				//팝업창 컨텐트 만들기
	        	LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View startStopQuickActionView = inflater.inflate(R.layout.startstopquickaction, null);
		        startStopQuickAction.addContent(startStopQuickActionView);
				
	        	//팝업창 컨텐트 보이기
				activity.showStartMarkerPicker(startStopQuickActionView);
				
				//팝업창 보이기
				startStopQuickAction.show();
			}
		}
		catch(Exception error) {
		}
	}
	
}
