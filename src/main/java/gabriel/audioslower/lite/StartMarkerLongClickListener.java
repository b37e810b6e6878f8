/*
 * Opens a popup on long press for picking the start marker. A QuickAction anchored to the pressed
 * view receives a freshly inflated picker layout, and the activity fills that layout before the
 * popup is shown.
 */
package gabriel.audioslower.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import gabriel.audioslower.basic.popup.QuickAction;

class StartMarkerLongClickListener implements View.OnLongClickListener {
	
	final main activity;
	
	StartMarkerLongClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		try {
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
		catch(Exception error) {
		}
		// Returning true consumes the long press, so no click is delivered for it, even when the
		// popup fails to open.
		return true;
	}
	
}
