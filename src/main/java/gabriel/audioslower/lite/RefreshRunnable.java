package gabriel.audioslower.lite;

import android.os.RemoteException;

/**
 * Cancels running tasks, then redraws the display for the current song.
 */
class RefreshRunnable implements Runnable {
	
	final PlaybackCallback owner;
	
	RefreshRunnable(PlaybackCallback owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		try {
			owner.activity.cancelTasks();
			owner.activity.updateDisplay();
		}
		catch(RemoteException error) {
		}
	}
	
}
