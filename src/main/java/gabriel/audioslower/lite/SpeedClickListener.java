/*
 * On a tap, builds a QuickAction popup anchored to the tapped view, inflates the speed layout as
 * its content, lets the activity fill that content through showSpeedPicker, then shows it.
 */
package gabriel.audioslower.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import gabriel.audioslower.basic.popup.QuickAction;

class SpeedClickListener implements View.OnClickListener {
	
	final main activity;
	
	SpeedClickListener(main activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any exception while building or showing the popup is swallowed, so a tap may do nothing.
		try {
			//팝업창 만들기
			QuickAction speedQuickAction = new QuickAction(v);
			
			//팝업창 컨텐트 만들기
        	LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View speedQuickActionView = inflater.inflate(R.layout.speedquickaction, null);
			speedQuickAction.addContent(speedQuickActionView);
			
        	//팝업창 컨텐트 보이기
			activity.showSpeedPicker(speedQuickActionView);
			
			//팝업창 보이기
			speedQuickAction.show();
		}
		catch(Exception error) {
		}
	}
	
}
