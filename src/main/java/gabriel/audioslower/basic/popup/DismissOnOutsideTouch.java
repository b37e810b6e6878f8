/*
 * Touch interceptor that dismisses the owning popup's window when a touch lands outside it and
 * consumes that event; any other event is returned unconsumed.
 */
package gabriel.audioslower.basic.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * To dismiss popup when touched outside
 */
class DismissOnOutsideTouch implements View.OnTouchListener {
	final PopupBase popup;
	
	DismissOnOutsideTouch(PopupBase popup) {
		this.popup = popup;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		}
		
		return false;
	}
}
