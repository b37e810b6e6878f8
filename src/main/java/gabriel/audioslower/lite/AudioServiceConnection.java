/*
 * Connects the main activity to the audio playback service and stores the interface in
 * activity.audioService, which is cleared again on disconnect. When the service reports a duration
 * of zero, it starts the audio selection activity for a result with request code 0; otherwise it
 * has the activity load the current audio info.
 */
package gabriel.audioslower.lite;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import gabriel.audioslower.basic.AudioServiceStub;
import gabriel.audioslower.basic.SelectAudioTabActivity;

/**
* Inline service connection class which is passed to the main activity
* to handle connection to the audio playback service
*/
class AudioServiceConnection implements ServiceConnection {
	final main activity;
	
	AudioServiceConnection(main activity) {
		this.activity = activity;
	}
	
	public void onServiceConnected(ComponentName className, IBinder service) {
		// A NullPointerException anywhere here clears audioService, whereas a RemoteException is
		// swallowed and leaves the field set.
		try {
			activity.audioService = AudioServiceStub.asInterface(service);
			if (activity.audioService.getDuration() == 0) {
				// The application context is used for the Intent when there is one, and the
				// activity itself otherwise.
				ContextWrapper context = activity.getApplication();
				if (context == null) {
					context = activity;
				}
				
				Intent intent = new Intent(context, SelectAudioTabActivity.class);
				activity.startActivityForResult(intent, 0);
			}
			else {
				activity.loadAudioInfo();
			}
		} catch(NullPointerException npe) {
			activity.audioService = null;
		} catch(RemoteException re) {}
	}

	public void onServiceDisconnected(ComponentName className) {
		activity.audioService = null;
	}
}
