/*
 * Tracks the folder screen's audio service handle: on connect it wraps the binder through
 * AudioServiceStub.asInterface, and on disconnect it sets the handle to null, which users must
 * check for.
 */
package gabriel.audioslower.basic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FolderServiceConnection implements ServiceConnection {
	
	final SelectFolderActivity activity;
	
	FolderServiceConnection(SelectFolderActivity activity){
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			activity.audioService = AudioServiceStub.asInterface(service);		
		} catch(NullPointerException ex) {
			activity.audioService = null;
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		activity.audioService = null;
	}
	
}
