/*
 * On click, sets the stop marker at the live playback position when the song is playing and not
 * paused. When playback is stopped or paused, it opens a picker popup instead, for choosing the
 * marker by hand.
 */
package gabriel.audioslower.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import gabriel.audioslower.basic.popup.QuickAction;

class StopMarkerClickListener implements View.OnClickListener {
	
	final main activity;
	
	StopMarkerClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if(activity.audioService.isPlaying() && !activity.audioService.isPaused()) {
				int endPosition=activity.audioService.getPosition();
				// The position must be more than one second past the start marker; for example,
				// with a start of 5,000 ms, 5,800 is ignored and 6,200 is set.
				if(endPosition>activity.audioService.getStartMarker()+1000) {
					activity.setStopMarker(endPosition);
					activity.showToast(activity.getString(R.string.EndMarkerSet)+" "+activity.formatTime(endPosition));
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
				activity.showStopMarkerPicker(startStopQuickActionView);
				
				//팝업창 보이기
				startStopQuickAction.show();
			}
		}
		catch(Exception error) {
		}
	}
	
}
