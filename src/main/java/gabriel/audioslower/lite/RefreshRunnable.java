/*
 * Cancels the activity's running tasks, then reloads audio info; a RemoteException from these
 * calls is swallowed.
 */
package gabriel.audioslower.lite;

import android.os.RemoteException;

class RefreshRunnable implements Runnable {
	
	final AudioServiceCallback owner;
	
	RefreshRunnable(AudioServiceCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		try {
			owner.activity.cancelTasks();
			owner.activity.loadAudioInfo();
		}
		catch(RemoteException error) {
		}
	}
	
}
