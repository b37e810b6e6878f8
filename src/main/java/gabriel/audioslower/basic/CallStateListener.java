/*
 * Pauses the service's playback when the phone starts ringing, but only if it is playing, then
 * tells the notifier, if one is set, so it can refresh. Other call states change nothing, and
 * remote errors are ignored.
 */
package gabriel.audioslower.basic;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	
	final AudioService service;
	
	CallStateListener(AudioService service){
		this.service = service;
	}
	
	public void onCallStateChanged(int state, String incomingNumber) {
		try {
	        if(state == TelephonyManager.CALL_STATE_RINGING) {
	            if(service.binder.isPlaying()) {
	            	service.binder.setPaused(true); // auto pause when call received
	            	
	            	if(service.notifier != null) {
	            		service.notifier.onStateChanged();
	    			}
	            }
	        }
		} catch(RemoteException ex) { /* ignore */ }
    }
	
}
