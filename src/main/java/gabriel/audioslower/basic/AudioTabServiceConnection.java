/*
 * Keeps the audio screen's playback handle in step with the service binding: it is set from the
 * binder on connect and set to null on disconnect, so users must check for null.
 */
package gabriel.audioslower.basic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AudioTabServiceConnection implements ServiceConnection {
	
	final SelectAudioActivity activity;
	
	AudioTabServiceConnection(SelectAudioActivity activity){
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			activity.playback = AudioServiceStub.asInterface(service);		
		} catch(NullPointerException ex) {
			activity.playback = null;
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		activity.playback = null;
	}
	
}
